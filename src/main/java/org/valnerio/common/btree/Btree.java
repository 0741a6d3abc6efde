/*
 * Coordinates a B-tree stored through a BtreeFile. open loads or creates the file header. find
 * descends from the root page, asking each page for the key. insert descends to the page that
 * should hold the key, then pushes promoted keys back up the recorded path whenever a page splits.
 * commit gives numberless pages a slot before writing them. find takes the read side and insert
 * the write side of a ReadWriteLock, and open must run first because it sets the file handle used
 * by every other call.
 */
package org.valnerio.common.btree;

import java.io.IOException;
import java.util.Properties;
import java.util.Stack;

import org.valnerio.common.thread.ReadWriteLock;

public class Btree {
    
    private int _order = 0;
    private String _filename = null;
    private BtreeFile _file = null;
    private BtreePage[] _cachedPages = null;
    private final BtreeFactory _factory;
    private ReadWriteLock _lock = null;

    protected Btree( BtreeFactory factory ){
    	_factory = factory;
    	_lock = new ReadWriteLock();
    }
    
    public static Btree getInstance( BtreeFactory factory ){
    	return new Btree( factory );
    }
    
    public void open( String filename ) throws BtreeException {
        open( filename, 0 );
    }
    
    public void open( String filename, int cachesize ) throws BtreeException {
    	
    	Properties prop = _factory.getProperty();
        _filename = filename;
        // The order property must be present and numeric. A missing value fails here, before the
        // file is touched, with a NumberFormatException rather than a BtreeException.
        _order = Integer.parseInt( prop.getProperty( BtreeFile.ORDER ) );
        _cachedPages = new BtreePage[cachesize];
        try{
        	_file = _factory.getFileHandle( filename );
        	// An empty file gets its header written first, so page 1 is appended right after it.
        	// With a 256-byte header, page 1 then starts at offset 256, matching
        	// BtreeFile.calcSeekPointer(1). A file that already has data has its header read back
        	// instead.
        	if( _file.length() > 0 ){
        		_file.reload();
        	}
        	else{
        		_file.flush();
        	}
        }
        catch( Exception e ){
        	throw new BtreeException( e.getMessage() );
        }
    }
    
    /**
     * このBtreeを使用するセッションを取得します。
     */
    public BtreeSession getSession() throws BtreeException{
    	return new BtreeSession( this );
    }
    
    /**
     * このBtreeをクローズする。
     * ファイルハンドル等のリソースをクローズする。
     */
    protected void close() throws BtreeException{
    	try{
		    _file.close();
    	}
    	catch( IOException ioe ){
    		throw new BtreeException( ioe.getMessage() );
    	}
    }

    /**
     * クローズされているかどうかを判定します。
     * @return クローズされている場合
     */
    public boolean isClosed(){
    	if( _file != null && _file.isClosed() == false ){
    		return false;
    	}
    	return true;
    }

    
    protected BtreeKey newKey( Object o ) throws BtreeException{
    	return _factory.newKey( o );
    }

    protected void insert( BtreeKey key ) throws BtreeException, BtreeManipulationException{

    	try{
	    	_lock.beginWrite();
	    	// The trace records every page passed on the way down, so that a split can later pop
	    	// them bottom-up as parents.
	    	BtreePathTrace trace = findInsertablePage( _file.getRootPageNo(), key, new BtreePathTrace() );
	
	    	BtreePage insertableTarget = trace.getFound();
	    	// No page claims the key, as on an empty tree, so a fresh page from the file is used;
	    	// on a new file that first page also becomes the root.
	    	if( insertableTarget == null ){
	    		insertableTarget = _file.newPage();
	    	}
	    	
	    	BtreePage.PromoResult promo = null;
	    	long rightChild = -1;
	    	long originalPageNo = -1;
	    	// A non-null PromoResult means the page split. The left half is written in place, and
	    	// the split-off page is given page number -1 so commit allocates it a slot. Its
	    	// promoted key is then inserted into the parent with that new page as right child.
	    	while( ( promo = insertableTarget.insert( key, rightChild ) ) != null ){
	    		commit( insertableTarget );
	    		originalPageNo = insertableTarget.getPageNo();
	    		promo._page.setPageNo( -1L );
	    		commit( promo._page );
	
	    		key = promo._promoKey;
	    		rightChild = promo._page.getPageNo();
	    		insertableTarget = trace.pop();

	    		
	    		if( rightChild == 685 ){
	    			System.out.println( "aaa" );
	    		}

	    		
	    		// An empty trace means the root itself split. A new root is made with the old root
	    		// as child 0, and the loop inserts the promoted key with the new page to its
	    		// right.
	    		if( insertableTarget == null ){
		    		insertableTarget = _file.newPage();
		    		insertableTarget.setChildNodeAt( 0, originalPageNo );
		    		_file.replaceRootPageNo( insertableTarget.getPageNo() );
	    		}
	    	}
	    	
	    	// The loop stops at the page that took the key without splitting, and that page still
	    	// has to be written.
	    	if( insertableTarget != null ){
	    		commit( insertableTarget );
	    	}
    	}
    	catch( Exception ioe ){
    		ioe.printStackTrace();
    		throw new BtreeException( ioe.getMessage() );
    	}
    	finally{
    		try{
    			_lock.release();
    		}
    		catch( Exception e ){}
    	}
    }

    protected void delete( BtreeKey key ) throws BtreeException{
    }

    protected void update( BtreeKey key ) throws BtreeException{
    }

    protected BtreeResultSet find( BtreeKey key ) throws BtreeException{
    	BtreeResultSet result= null;
		try{
			_lock.beginRead();
			result = findRecursive( _file.getRootPageNo(), key );
		}
		catch( BtreeException be ){
			be.printStackTrace();
			throw be;
		}
		catch( Exception e ){
			e.printStackTrace();
			throw new BtreeException( e.getMessage() );
		}
		finally{
			try{
				_lock.release();
			}
			catch( Exception e ){}
		}
		return result;
    }

    /**
     * Page number -1 marks a page without a slot. newPage supplies one, reusing a freed number
     * from the fragment list or else extending the file, and replacePage then writes the bytes at
     * that slot.
     */
    protected void commit( BtreePage bp ) throws BtreeException{
    	if( bp.getPageNo() == -1 ){
    		BtreePage newp = _file.newPage();
    		bp.setPageNo( newp.getPageNo() );
    	}
    	if( bp.getPageNo() == 685 ){
			System.out.println( "685 was created" );
		}
    	
    	_file.replacePage( bp );
    }

    
	/**
	 * Returns null once the descent reaches a page number of 0 or less, meaning the key is in no
	 * page. Each page is searched by the key's string form, and a miss follows the child the page
	 * picks for the key.
	 */
	protected BtreeResultSet findRecursive( long root, BtreeKey key ) throws BtreeException{
		if( root <= 0 ) return null;
		
		BtreePage btp = getPage( root );
		BtreeKey bk = btp.find( key.toString() );
		if( bk != null ){
			BtreeResultSet result = new BtreeResultSet();
			result.setKey( bk );
			return result;
		}
		else{
			return findRecursive( btp.getChildPageNo(key), key );
		}
	}
	
	/**
	 * Stops at the first page that says it should contain the key, or returns with no found page
	 * once the child number is 0 or less. Each page passed is pushed, so the stack holds the path
	 * from the root down to the parent of the found page.
	 */
	protected BtreePathTrace findInsertablePage( long root, BtreeKey key, BtreePathTrace pt )
		throws BtreeException{
		
		if( root <= 0 ) return pt;

		BtreePage btp = getPage( root );
		
		if( btp.shouldBeContained( key ) ){
			pt.setFound( btp );
			return pt;
		}
		else{
			pt.push( btp );
			long child = btp.getChildPageNo( key );
			return findInsertablePage( child, key, pt );
		}
	}
	
	protected BtreePage getPage( long pageno ) throws BtreeException{
		return getPage( pageno, false );
	}

	/**
	 * The swap flag is not looked at; every page is read straight from the file.
	 */
	protected BtreePage getPage( long pageno, boolean swap ) throws BtreeException{
		return _file.getPage( pageno );
	}

	
	
	/**
	 * Holds the descent path for one insert. pop returns null once the stack is empty, which
	 * insert takes as the sign that the root has split.
	 */
	protected class BtreePathTrace{
		
		private final Stack pathStack;
		private BtreePage foundPage = null;
		
		protected BtreePathTrace(){
			pathStack = new Stack();
		}
		
		protected void push( BtreePage bp ){
			pathStack.push( bp );
		}
		
		protected BtreePage pop(){
			return pathStack.empty() == false ? (BtreePage)pathStack.pop() : null;
		}
		
		protected void setFound( BtreePage bp ){
			this.foundPage = bp;
		}
		
		protected BtreePage getFound(){
			return this.foundPage;
		}
		
		protected boolean isEmpty(){
			return pathStack.empty();
		}
		
		protected void clear(){
			synchronized( pathStack ){
				while( pathStack.empty() == false ){
					pathStack.pop();
				}
			}
		}
	}
}
