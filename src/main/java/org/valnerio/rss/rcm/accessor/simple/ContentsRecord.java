/*
 * A record that holds an ordered list of ContentsByteStream entries in the inherited field o. It
 * can be built empty, from an array of entries, or from raw bytes that the parent class hands back
 * through createObjectFromByteStream. equals compares the entries position by position, so two
 * records with the same entries in a different order are not equal.
 */
package org.valnerio.rss.rcm.accessor.simple;

import java.util.Iterator;

import org.valnerio.common.vrm.Record;

public class ContentsRecord extends Record {

	private static final long serialVersionUID = -8061782590076106371L;

	public ContentsRecord() {
		o = new ContentsArrayListByteStream();
	}

	public ContentsRecord(byte[] bstream) {
		super(bstream);
	}

	public ContentsRecord(ContentsByteStream[] contents) {
		add(contents);
	}

	public void add(ContentsByteStream contents) {
		((ContentsArrayListByteStream) o).add(contents);
	}

	public void add(ContentsByteStream[] contents) {
		for (int i = 0; i < contents.length; i++) {
			add(contents[i]);
		}
	}

	public Iterator iterator() {
		return ((ContentsArrayListByteStream) o).iterator();
	}

	public ContentsByteStream[] toArray() {
		return (ContentsByteStream[]) ((ContentsArrayListByteStream) o).toArray(new ContentsByteStream[0]);
	}

	/**
	 * Always reports a size of zero, whatever the record holds.
	 */
	public int getRecordSize() {
		return 0;
	}

	/**
	 * Records are equal only when both have the same number of entries and each pair at the same
	 * index matches by decoded content.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof ContentsRecord)) {
			return false;
		}
		ContentsByteStream[] given = ((ContentsRecord)object).toArray();
		ContentsByteStream[] gives = this.toArray();
		if (given.length != gives.length) {
			return false;
		}
		for (int i = 0; i < given.length; i++) {
			if (!gives[i].equals(given[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces the entry list with one rebuilt from the given bytes; each element comes back as a
	 * ContentsByteStream.
	 */
	protected void createObjectFromByteStream(byte[] bstream) throws IllegalArgumentException {
		o = new ContentsArrayListByteStream(bstream);
	}
}
