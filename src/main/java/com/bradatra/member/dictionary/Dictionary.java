package com.bradatra.member.dictionary;

/**
 * 字典: one dictionary file of the dictionary update; DictionaryUtil keeps the ones whose download
 * failed. No member of it is read yet.
 */
public class Dictionary {

	/**
	 * Does nothing beyond the implicit super call.
	 */
	public Dictionary() {
	}
}
