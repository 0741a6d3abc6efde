/*
 * Fetches a JAR from a base URL plus a fixed file name and writes it to a local file of that name,
 * relative to the working directory. Only a 200 response writes the file. Any other code prints a
 * message to standard error and leaves the local file untouched.
 */
package org.valnerio.rss.tools.update;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * クラスファイルを自動更新するためのツール
 *
 */
public final class RSSUpdate {
  /** ダウンロード元のURL (取り込むJARが途中で改竄されないようHTTPSで取得する) */
  public static final String RSS_CLASSFILE_URL = "https://localhost/ja/RSS/archives/latest_classfiles/";

  /** ダウンロードするファイル名 */
  public static final String RSS_CLASSFILE     = "rss1b.jar";

  /**
   * クラスファイルの更新
   *
   * @param filename	更新するJARファイルのファイル名
   * @param in 更新するバイナリを含むストリーム
   * @exception Exception 処理に失敗した場合
   */
  protected void replaceClassFile(String filename, InputStream in) throws Exception {
    BufferedInputStream bin = new BufferedInputStream(in);
    // Opening the output truncates an existing file, but this happens only after a 200 response.
    BufferedOutputStream bout =
      new BufferedOutputStream(new FileOutputStream(filename));

    //ファイルを取り込む
    byte[] buffer = new byte[65536];
    int receivedBytes = 0;
    // Copies in chunks of up to 64 KiB until read returns -1 at end of stream.
    while ((receivedBytes = bin.read(buffer,0,buffer.length)) > 0) {
      bout.write(buffer, 0, receivedBytes);
    }

    //ストリームを閉じる
    bin.close();
    bout.flush();
    bout.close();
  }

  /**
   * クラスファイルのダウンロード
   *
   * @param downloadFrom	ダウンロード元のURL
   * @param filename				ダウンロードするファイル名
   * @exception Exception 処理に失敗した場合
   */
  protected void download(String downloadFrom, String filename) throws Exception {
    // The base is joined by plain concatenation, so it must end with '/', as the default base does
    // before "rss1b.jar".
    URL dest = new URL(downloadFrom+filename);
    HttpURLConnection con = (HttpURLConnection)dest.openConnection();

    // getResponseCode sends the request. Redirect codes reach this switch only when the connection
    // has not followed them itself.
    switch (con.getResponseCode()) {
      case HttpURLConnection.HTTP_OK:
        System.err.println(dest.toString()+"が見つかりました");
        replaceClassFile(filename, con.getInputStream());
        break;
      case HttpURLConnection.HTTP_NOT_FOUND:
      case HttpURLConnection.HTTP_NO_CONTENT:
        System.err.println("ダウンロードファイルがありません"); break;
      case HttpURLConnection.HTTP_MOVED_PERM:
      case HttpURLConnection.HTTP_MOVED_TEMP:
        System.err.println("ダウンロードファイルが移動されています"); break;
      default:
        System.err.println(dest.toString()+
          "をダウンロード中にエラーコード("+con.getResponseCode()+
          ")が発生しました");
        break;
    }
    con.disconnect();
  }

  /**
   * メイン処理
   *
   * @param args コマンドライン引数<br>
   *             args[0]:ダウンロード元のURL<br>
   * @exception Exception メイン処理に失敗した場合
   */
  public static final void main(String[] args) throws Exception {
    String downloadFrom = null;
    // A command-line URL replaces the built-in base.
    if (args.length > 0) downloadFrom = new String(args[0]);
    else downloadFrom = new String(RSSUpdate.RSS_CLASSFILE_URL);
    RSSUpdate updater = new RSSUpdate();
    updater.download(downloadFrom, RSS_CLASSFILE);
  }
}
