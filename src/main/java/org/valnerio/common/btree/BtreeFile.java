/*
 * Manages the B-tree file: a fixed-size header followed by equal-sized pages numbered from 1.
 * Settings come from Properties; reload reads the header back from an existing file, and flush
 * writes it padded to the header size. newPage hands out page slots, reusing numbers held in the
 * fragment list before appending to the file. replacePage writes a page in place and moves
 * disabled pages to that list. close flushes the fragment list and header before closing the file.
 */
package org.valnerio.common.btree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.valnerio.common.io.CommonRandomAccessFileDelegator;
import org.valnerio.common.io.RandomAccessFileDelegator;

public class BtreeFile{

	//プロパティのキー名定義
	/**
	 * ロードするプロパティ名
	 */
	public static final String FILENAME = "btreefile.filename";

	
	/**
	 * ロードするプロパティ名
	 */
	public static final String MAGIC_NUMBER = "btreefile.magicnumber";
	/**
	 * ロードするプロパティ名
	 */
	public static final String MAJOR_VERSION = "btreefile.majorversion";
	/**
	 * ロードするプロパティ名
	 */
	public static final String MINOR_VERSION = "btreefile.minorversion";
	/**
	 * ロードするプロパティ名
	 */
	public static final String HEADER_SIZE = "btreefile.headersize";
	/**
	 * ロードするプロパティ名
	 */
	public static final String ORDER = "btreefile.order";
	/**
	 * ロードするプロパティ名
	 */
	public static final String KEYSIZE = "btreefile.keysize";
	/**
	 * ロードするプロパティ名
	 */
	public static final String ROOT_PAGE = "btreefile.rootpage";
	/**
	 * ロードするプロパティ名
	 */
	public static final String MAX_ASSIGNED_PAGE = "btreefile.maxassignedpage";

	
	//ヘッダ
	protected byte[] _magicNumber = new byte[4];
	protected byte _majorVersion;
	protected byte _minorVersion;
	protected int  _sizeOfHeader;
	/**
	 * A value of 0 or less means no page has been assigned yet, and getPage then has nothing to
	 * return.
	 */
	protected long _rootPageNo;
	protected int  _order;
	protected int  _keysize;

	/**
	 * The highest page number written so far; newPage increments it before appending a page.
	 */
	protected long _maxAssignedPageNo;

	protected BtreeFactory _factory = null;
	
	protected RandomAccessFileDelegator _btfile;
	protected BtreeAvailableList        _fragment;

	protected BtreeFile(){
	}
	
	
	public BtreeFile( BtreeFactory factory, Properties prop ) throws BtreeException{
		_factory = factory;
		setProperty( prop );
		try{
			_btfile = openPhysicalFile( prop.getProperty( FILENAME ) );
			// The free-page list lives in a side file named after the B-tree file with .fgm added.
			_fragment = _factory.getBtreeAvailableList( prop.getProperty( FILENAME ) + ".fgm" );
		}
		catch( Exception e ){
			throw new BtreeException( e.getMessage() );
		}
	}

	
	protected RandomAccessFileDelegator openPhysicalFile( String filename ) throws Exception{
		return new CommonRandomAccessFileDelegator( filename, "rw" );
	}

	
	protected void setProperty( Properties prop ) throws BtreeException{
		
		try{
			// Only the first four bytes of the magic string are kept. A shorter string, or any
			// missing required property, fails and is reported as a single BtreeException.
			byte[] magicNumber = prop.getProperty( MAGIC_NUMBER ).getBytes();
			this._magicNumber[0] = magicNumber[0];
			this._magicNumber[1] = magicNumber[1];
			this._magicNumber[2] = magicNumber[2];
			this._magicNumber[3] = magicNumber[3];
			
			setVersion(
					Integer.parseInt( prop.getProperty( MAJOR_VERSION ) ),
					Integer.parseInt( prop.getProperty( MINOR_VERSION ) ) );
			
			this._sizeOfHeader = Integer.parseInt( prop.getProperty( HEADER_SIZE ) );

			this._order = Integer.parseInt( prop.getProperty( ORDER ) );

			this._keysize = Integer.parseInt( prop.getProperty( KEYSIZE ) );

			// Root and highest page number are optional and stay 0 when absent, which describes an
			// empty tree.
			String rootpage = prop.getProperty( ROOT_PAGE );
			if( rootpage != null ){
				this._rootPageNo = Long.parseLong( rootpage );
			}
			
			String maxAssignedPage = prop.getProperty( MAX_ASSIGNED_PAGE );
			if( maxAssignedPage != null ){
				this._maxAssignedPageNo = Long.parseLong( maxAssignedPage );
			}
		}
		catch( Exception e ){
			throw new BtreeException( "プロパティに間違いがあります" );
		}
	}
	
	
	/**
	 * 最大ページ番号を取得します。
	 */
	public long getMaxAssignedPageNo(){
		return this._maxAssignedPageNo;
	}

	
	/**
	 * このBtreeFileをクローズする
	 */
	public void close() throws IOException{
		
	    //ファイルをクローズする前にフラグメントとヘッダを書き出す

		try{
			// The fragment list and header are written before the handle is closed. The handle is
			// then set to null so that isClosed reports true.
			_fragment.flush();
			flush();
		}
		catch( BtreeException be ){
			throw new IOException( be.getMessage() );
		}
		_btfile.close();
		_btfile = null;
	}


	/**
	 * クローズされているかどうかを判定する。
	 * @return クローズされている場合
	 */
	public boolean isClosed(){
		if( _btfile == null ) return true;
		return false;
	}
	
	
	/**
	 * ルートページ番号を取得します。
	 * まだ一回もページを割り当てていない状況（ファイルが新しく作成された状況）の場合は、
	 * 0を返します。
	 * @return ルートページ番号
	 */
	public long getRootPageNo(){
		return _rootPageNo;
	}

	/**
	 * マジックナンバーを文字列型として取得します。
	 */
	public String getMagicNumber(){
		try{
			return new String( _magicNumber, "US-ASCII" );
		}
		catch( UnsupportedEncodingException uee ){
			return null;
		}
	}

	public void setMagicNumber( byte[] magicNumber ) throws IllegalArgumentException{
		if( magicNumber != null && magicNumber.length == 4 ){
			_magicNumber = new byte[magicNumber.length];
			System.arraycopy( magicNumber, 0, _magicNumber, 0, _magicNumber.length );
		}
		else{
			throw new IllegalArgumentException( "マジックナンバーは要素数4のバイト配列で指定してください" );
		}
	}
	/**
	 * メジャーバージョンを取得します。
	 */
	public int getMajorVersion(){
		return _majorVersion;
	}
	/**
	 * マイナーバージョンを取得します。
	 */
	public int getMinorVersion(){
		return _minorVersion;
	}
	
	/**
	 * Values are cast to byte, so the getters return signed results: a minor version of 200 reads
	 * back as -56.
	 */
	public void setVersion( int major, int minor ){
		_majorVersion = (byte)major;
		_minorVersion = (byte)minor;
	}
	
	public int getHeaderSize(){
		return _sizeOfHeader;
	}
	
	public long length(){
		try{
			return _btfile.length();
		}
		catch( IOException e ){
			return 0;
		}
	}
	
	public void reload() throws IOException, BtreeException{
		// The header size is an int at offset 6, after the 4 magic bytes and 2 version bytes. It
		// is read first so that the whole header block can be read in one go.
		_btfile.seek( 6 );// flush時の項目の構成順序を変更する場合はここも変更する
		try{
			_sizeOfHeader = _btfile.readInt();

			_btfile.seek( 0 );
			
	
			byte[] headerBlock = new byte[_sizeOfHeader];
			_btfile.readFully( headerBlock );
			DataInputStream din = new DataInputStream( new ByteArrayInputStream( headerBlock ) );
			
			_magicNumber[0] = din.readByte();
			_magicNumber[1] = din.readByte();
			_magicNumber[2] = din.readByte();
			_magicNumber[3] = din.readByte();
			
			_majorVersion = din.readByte();
			_minorVersion = din.readByte();

			_sizeOfHeader = din.readInt();
			_rootPageNo = din.readLong();
			_maxAssignedPageNo = din.readLong();

			din.close();
		}
		catch( IOException ioe ){
			ioe.printStackTrace();
			throw new BtreeException( ioe.getMessage() );
		}
	}

	public void flush() throws IOException, BtreeException{
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream( _sizeOfHeader );
		DataOutputStream dos = new DataOutputStream( bao );
		
		try{
			// The header fields take 26 bytes: 4 magic, 2 version, 4 size, 8 root and 8 highest
			// page. They are copied into a zero-padded block of _sizeOfHeader bytes; a header size
			// below 26 makes the copy fail, and that is rethrown as BtreeException.
			dos.write( _magicNumber, 0, _magicNumber.length );
	
			dos.writeByte( _majorVersion );
			dos.writeByte( _minorVersion );
	
			dos.writeInt( _sizeOfHeader );
	
			dos.writeLong( _rootPageNo );
			dos.writeLong( _maxAssignedPageNo );
	
			byte[] headerBlock = new byte[_sizeOfHeader];
			byte[] storedByteArray = bao.toByteArray();
			System.arraycopy( storedByteArray, 0, headerBlock, 0, storedByteArray.length );
			_btfile.seek( 0 );
			_btfile.write( headerBlock );
		}
		catch( ArrayIndexOutOfBoundsException e ){
			e.printStackTrace();
			throw new BtreeException( e.getMessage() );
		}
	}
	
	/**
	 * ページを1ページ分取得し返します。
	 */
	public BtreePage newPage() throws BtreeException{
		
		BtreePage btp = null;
		synchronized( this ){
			// A page number freed earlier is reused before the file grows; the page is read, reset
			// and marked enabled.
			long unusedPageNo = findEmptyPage();
			if( unusedPageNo > -1 ){
				btp = getPage( unusedPageNo );
				btp.init();
				btp.setPageNo( unusedPageNo );
				btp.setEnabled( true );
				return btp;
			}
			else{
				//割り当て済みのページで未定義の状態のものはなかったので、ページ数をプレインクリメントして返す。
				_maxAssignedPageNo ++;
				btp = new BtreePage( _factory, _maxAssignedPageNo );
				
				// The first page ever appended becomes the root when no root is set.
				if( _maxAssignedPageNo == 1 && _rootPageNo <= 0 ){
					_rootPageNo = _maxAssignedPageNo;
				}
				
				try{
					// Appending at the current end lands on the page's own slot only if the file
					// is exactly header plus all pages long. For page 1 with a 256-byte header,
					// that is offset 256.
					_btfile.seek( _btfile.length() );
					_btfile.write( btp.getByteStream() );
				}
				catch( Exception ioe ){
					// Undoing the increment keeps the number free for the next attempt.
					_maxAssignedPageNo --;
					throw new BtreeException( "出力中にエラーが発生" );
				}
			}
		}
		return btp;
	}

	protected BtreePage getPage( long pageno ) throws BtreeException{

		int pageSize = getPageSize();

		// A page number of 0 or less is read as the root; with no root either, null is returned.
		if( pageno <= 0 ){
			pageno = getRootPageNo();
			if( pageno <= 0 ){//ページに値が存在しない場合null
				return null;
			}
		}

		long seekp = (pageSize * ( pageno - 1 )) + getHeaderSize();
		try{
			_btfile.seek( seekp );
			
			byte[] pageStream;
	
			pageStream = new byte[pageSize];
			_btfile.read( pageStream );
	
			return new BtreePage( _factory
					, pageno
					, pageStream
					);
		}
		catch( IOException ioe ){
			throw new BtreeException( ioe.getMessage() );
		}
	}

	protected int getPageSize(){
		// Each page holds a key of _keysize bytes for each of _order slots, an 8-byte number for
		// each of _order + 1 children, plus 4 bytes. With order 16 and key size 128 that is 2048 +
		// 136 + 4 = 2188 bytes.
		return ( _keysize * _order ) + ( 8 * (_order + 1) ) + 4;
	}
	
	
	/**
	 * Pages are numbered from 1 and follow the header. With a 2188-byte page and a 256-byte
	 * header, page 1 starts at 256 and page 2 at 2444.
	 */
	public long calcSeekPointer( long pageno ){
		return (getPageSize() * (pageno - 1)) + getHeaderSize();
	}

	
	/**
	 * ページを１ページ分書き込みます。
	 */
	public void replacePage( BtreePage btp ) throws BtreeException{
		btp.getByteStream();
		
		long seekp = calcSeekPointer( btp.getPageNo() );
		
		try{
			_btfile.seek( seekp );
			_btfile.write( btp.getByteStream() );
			
			// A disabled page's number goes to the fragment list for newPage to hand out again.
			// The page is reset to -1 so it no longer points at that slot.
			if( btp.isEnabled() == false ){
				_fragment.getCache().add( new Long( btp.getPageNo() ) );
				btp.setPageNo(-1);
			}
		}
		catch( IOException ioe ){
			throw new BtreeException( ioe.getMessage() );
		}
	}

	
	/**
	 * Changes only the in-memory root; the change reaches the file on the next header flush.
	 */
	protected synchronized void replaceRootPageNo( long rootPageNo ) throws BtreeException{
		long before = _rootPageNo;
		try{
			_rootPageNo = rootPageNo;
		}
		catch( Exception e ){
			_rootPageNo = before;
			e.printStackTrace();
			throw new BtreeException( e.getMessage() );
		}
	}
	
	/**
	 * Returns -1 when the fragment list has nothing to give.
	 */
	protected synchronized long findEmptyPage() throws BtreeException{
		Long pageNo = (Long)_fragment.getCache().getOne();
		return pageNo == null ? -1 : pageNo.longValue();
	}
}
