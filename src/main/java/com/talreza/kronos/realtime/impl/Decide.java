/*
 * Holds the settings of one decision as four nested enum values, each set independently through
 * plain accessors. The nested Factor enum is a separate type from the realtime Factor interface
 * despite the shared name.
 */
package com.talreza.kronos.realtime.impl;

public class Decide {
	
	public enum Factor {Intent, When, Where, Why, Who, Whom,}
	public enum Kind {NORMAL_MSG, REQUEST_MSG, QUEST_MSG, SUGGEST_MSG, ORDER_MSG,} // ORDER > SUGGEST > REQUEST > QUEST > NORMAL	

	public enum Humor {HIGH, FUNNY, JOKE, NONE}
	public enum Statement {Type1,Type2,Type3,Type4,Type5}
	public enum Group {kids,teen,adult,old}
	
	/**
	 * All four fields start null until set.
	 */
	Kind myKind;
	Humor myHumor;
	Statement myStatement;
	Group myGroup;

	public Kind getMyKind() {
		return myKind;
	}
	public void setMyKind(Kind myKind) {
		this.myKind = myKind;
	}
	public Humor getMyHumor() {
		return myHumor;
	}
	public void setMyHumor(Humor myHumor) {
		this.myHumor = myHumor;
	}
	public Statement getMyStatement() {
		return myStatement;
	}
	public void setMyStatement(Statement myStatement) {
		this.myStatement = myStatement;
	}
	public Group getMyGroup() {
		return myGroup;
	}
	public void setMyGroup(Group myGroup) {
		this.myGroup = myGroup;
	}
	
	
	
}
