/*
 * Serializable holder for one queued item: project, team and action ids, a message number that
 * stays 0 until set, and a nested Message with text contents, a type, a map and a list. A new
 * QueueData already carries an empty Message. That Message's map and list start null, so they must
 * be set before the put, add or indexed get helpers are used.
 */
package com.talreza.sp.queue.msg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class QueueData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String projectId;
	private String teamId;
	private String actionId;
	private long messageNumber;
	private Message message  = new QueueData.Message();
	
	public Message getMessage() {
		return message;
	}
	public void setMessage(Message message) {
		this.message = message;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getActionId() {
		return actionId;
	}
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	public long getMessageNumber() {
		return messageNumber;
	}
	public void setMessageNumber(long messageNumber) {
		this.messageNumber = messageNumber;
	}

	/**
	 * This is an inner class, not a static one. Each Message keeps a hidden reference to the
	 * QueueData that built it, so it is created through an outer instance, and serializing it also
	 * writes that outer object.
	 */
	public class Message implements Serializable {
		private static final long serialVersionUID = 1L;
		private String contents;
		private String type;
		private HashMap<String, Object> complexData;
		private List<Object> listData;
		
		public String getContents() {
			return contents;
		}
		public void setContents(String contents) {
			this.contents = contents;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public HashMap<String, Object> getComplexData() {
			return complexData;
		}
		public void setComplexData(HashMap<String, Object> complexData) {
			this.complexData = complexData;
		}
		/**
		 * Throws NullPointerException until setComplexData has supplied a map. A key that is
		 * missing reads back as null.
		 */
		public void putComplexData(String key, Object data) {
			getComplexData().put(key, data);
		}
		public Object getComplexData(String key) {
			return getComplexData().get(key);
		}
		
		//for list Data
		public List<Object> getListData() {
			return listData;
		}
		
		//for list Data
		public void addListData(Object data) {
			getListData().add(data);
		}

		//for list Data
		public void setListData(List<Object> listData) {
			this.listData = listData;
		}
		//for list Data
		public Object getListData(int num) {
			return getListData().get(num);
		}
		
	}
	
	public static void main(String args[]) {
		QueueData data = new QueueData();
		data.getMessage().setContents("sdjflksdf");
	}
	
}
