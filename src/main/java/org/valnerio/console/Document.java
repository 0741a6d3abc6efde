/*
 * Manages the input line of a console kept in a JTextArea. ptr is the caret offset in the whole
 * text and xpos the column on its line, prompt included. Edits move both together and never go
 * left of promptLength, so the prompt stays intact. CRLF saves the text after the prompt as the
 * committed line, and the nested stream sends written bytes through insert and CRLF.
 */
package org.valnerio.console;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTextArea;

public class Document{
    private String		prompt;
    private int			promptLength;
    private JTextArea		textarea;
    private final OutputStream	ostream;
    private int			ptr;
    private int			xpos;
    private boolean		inputmode = false;
    private String		commitedLine;

    public Document(JTextArea text) {
        this.textarea = text;
        this.ptr = 0;
        this.xpos = 0;
        this.ostream = new DocumentOutputStream(this);
        this.prompt = "";
        this.promptLength = 0;
    }

    public Document(JTextArea text, String ppt){
        this(text);
        if(ppt != null){
            this.prompt = ppt;
            this.promptLength = ppt.length();
        }
    }
    /**
     * Goes to the end first so ptr and xpos describe the last line, then places the caret just
     * after that line's prompt.
     */
    public void moveToLineBegin() {
    	moveToEnd();
        int p = getLineBeginPos();
        
        xpos = promptLength;
        moveCursor(p);
        relocate();
    }
    
    public OutputStream getOutputStream(){
        return this.ostream;
    }
        
    public String getText() {
        return textarea.getText();
    }
    
    public void moveCursor(int pos){
        textarea.setCaretPosition(pos);
        this.ptr = pos;
    }

    public void relocate(){
        this.moveCursor(ptr);
    }

    public boolean isJapaneseMode(){
        return inputmode;
    }

    public void turnInputMode(){
    }

    /**
     * Inserts at ptr, not at the end, and advances both counters by the text's length.
     */
    public void insert(String msg) {
		textarea.getCaret().setVisible(false);
        textarea.insert(msg, ptr);
        ptr += msg.length();
        xpos += msg.length();
		textarea.getCaret().setVisible(true);
    }
    
    public void insert(char c) {
        insert(String.valueOf(c));
    }
    
    public void moveToEnd(){
        textarea.setCaretPosition(textarea.getText().length());
        this.ptr = textarea.getText().length();
        xpos = this.getCurrentXPos();
    }
    
    public void moveToRight(){
    	// Stops at the end of the text and before a newline, so the cursor stays on its line.
    	if(ptr < textarea.getText().length() && textarea.getText().charAt(ptr) != '\n'){
    		ptr++;
    		xpos++;
    		this.relocate();
    	}
    }
    
    public void moveToLeft(){
        // With a two-character prompt, xpos 2 is the leftmost reachable column.
        if(xpos > promptLength){
        	ptr--;
        	xpos--;
        	this.relocate();
    	}
   }
    
    /**
     * The line is saved before the newline goes in; xpos is zeroed after insert because insert
     * counted the newline.
     */
    public void CRLF(){
        this.moveToEnd();
        this.setCommitedLine(this.getCurrentLine());
        this.insert('\n');
		xpos = 0;
    }
    
    public void prompt() {
        this.insert(prompt);
    }

    public int getCurrentPosition(){
        return ptr;
    }
    
    public void delete(){
        if(ptr < textarea.getText().length()){
            String text = textarea.getText();
            // setText replaces the whole text, so relocate puts the caret back at ptr.
            textarea.setText(text.substring(0, ptr) + text.substring(ptr + 1));
        }
        this.relocate();
    }

    public void backSpace(){
        if(xpos > this.promptLength){
            String text = textarea.getText();
            textarea.setText(text.substring(0, ptr - 1)
                             + ( (ptr >= text.length()) ? "" : text.substring(ptr)));
            xpos--;
            ptr--;
            this.relocate();
        }
    }

    /**
     * Steps back xpos - promptLength places: prompt "> ", ptr 10 and xpos 5 give 7. When xpos is
     * at or left of the prompt, ptr is returned as is.
     */
    public int getLineBeginPos(){
        int bXpos = xpos;
        int bPtr = ptr;

        while(bXpos > promptLength){
            bXpos--;
            bPtr--;
        }
        return bPtr;
    }
    
    /**
     * Counts characters back to the previous newline or the start of the text, so the count
     * includes the prompt.
     */
    protected int getCurrentXPos(){
        
        int bPtr = ptr;
        int xpos = 0;
        
        while(bPtr > 0 && textarea.getText().charAt(bPtr - 1) != '\n'){
            bPtr--;
            xpos++;
        }

        return xpos;
    }

    protected void setCommitedLine(String line){
        this.commitedLine = line;
    }

    public String getCommitedLine(){
        return (this.commitedLine == null) ? "" : this.commitedLine;
    }

    protected String getCurrentLine(){
        return textarea.getText().substring(getLineBeginPos());
    }

    static class DocumentOutputStream extends OutputStream{
        private final Document doc;
		/**
		 * コンストラクタです。
		 * 
		 * @param d
		 */
		protected DocumentOutputStream(Document d){
    		this.doc = d;
		}

    	/* (非 Javadoc)
         * @see java.io.OutputStream#write(int)
         */
        public void write(int b) throws IOException {
            // Each byte becomes one char with no charset decoding; 0x0a goes to CRLF, so newlines
            // in output also set the committed line.
            if(b == 0x0a){
                this.doc.CRLF();
            }else{
                this.doc.insert((char)b);
            }
        }
	}
}
