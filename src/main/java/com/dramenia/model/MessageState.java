package com.dramenia.model;

/**
 * The state of a conversation: a pure feedback still being sent or failed, or any other
 */
public enum MessageState {
	Other, PureSending, PureFail
}
