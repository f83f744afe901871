/*
 * Pairs a module name with one Message for Java serialization, which works because Message is
 * Serializable too.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

/**
 * Class name：MessageEntity
 */
public class MessageEntity implements Serializable{
	private static final long serialVersionUID = 367756994367L;
	private String Module;
	private Message Message;
	
	public String getModule() {
		return Module;
	}
	public void setModule(String module) {
		Module = module;
	}
	public Message getMessage() {
		return Message;
	}
	public void setMessage(Message message) {
		Message = message;
	}
	
}
