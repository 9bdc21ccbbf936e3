/*
 * Records incoming chat messages, registers unknown chats and runs a word game, all against a
 * database reached through injected SQL objects. classify calls checkExistChatId and, for a new
 * chat, createChatId; both code the chat kind as channelGubun "G" or "C", so the two statements
 * must agree on that column. For a known chat, a slash command is split and handed to the
 * One2Group or One2One collaborator through its setters; nothing on that collaborator is invoked
 * here. The word-game methods checkFirstWord, checkWord, getWord (which calls useWord) and
 * initWord share the same pattern: build a parameter map keyed chat_Id and entity, get a
 * connection from the ConnectionManager singleton for connectionInfo, and run SQLUtil.execute with
 * the statement's parameter types. connectionInfo and each SQL field must be set before the method
 * that uses it runs; otherwise the resulting exception takes the caught fallback path.
 */
package com.talreza.sp.clark.impl;

import com.talreza.kronos.common.GlobalContext;
import com.talreza.sp.clark.ChatClassifier;
import com.talreza.sp.clark.ConnectionInfo;
import com.talreza.sp.clark.Invite;
import com.talreza.sp.clark.One2Group;
import com.talreza.sp.clark.One2One;
import com.talreza.sp.clark.SQL;
import com.talreza.sp.clark.util.ConnectionManager;
import com.talreza.sp.clark.util.LoggerUtil;
import com.talreza.sp.clark.util.SQLUtil;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps chat records, stored messages and word-game state through injected SQL statements.
 * Database methods catch exceptions, print them and return a fallback instead of throwing.
 */
public class ChatClassifierImpl implements ChatClassifier {

	/**
	 * Collaborators that classify only configures: invite is given the chat ID and then invite()
	 * is called, while one2One and one2Group receive chat ID, command and parameters.
	 */
	Invite invite;
	One2One one2One;
	One2Group one2Group;
	ConnectionInfo connectionInfo;
	/**
	 * checkExistChatId counts the rows this statement returns, and createChatId runs createSQL;
	 * both bind chat_Id and channelGubun.
	 */
	SQL checkSQL;
	SQL createSQL;
	SQL updatePhoneNumberSQL;
	SQL updateLocationSQL;
	/**
	 * getWord reads the "Entity" column of the first row from getWordSQL, then passes that word to
	 * useWordSQL through useWord.
	 */
	SQL getWordSQL;
	SQL useWordSQL;

	/**
	 * checkWordSQL runs only after checkKorDicSQL has returned rows. initWordSQL binds only
	 * chat_Id. checkFirstWord tries possibleWordSQL first and falls back to lastWordSQL.
	 */
	SQL checkWordSQL;
	SQL initWordSQL;
	SQL possibleWordSQL;
	SQL lastWordSQL;
	
	SQL checkKorDicSQL;
	SQL insertMessageSQL;

	public SQL getInsertMessageSQL() {
		return insertMessageSQL;
	}

	public void setInsertMessageSQL(SQL insertMessageSQL) {
		this.insertMessageSQL = insertMessageSQL;
	}

	public SQL getCheckKorDicSQL() {
		return checkKorDicSQL;
	}

	public void setCheckKorDicSQL(SQL checkKorDicSQL) {
		this.checkKorDicSQL = checkKorDicSQL;
	}

	/**
	 * Held only for getMessage and setMessage; classify works from its own String message argument
	 * instead.
	 */
	HashMap<String, Object> message;

	public SQL getLastWordSQL() {
		return lastWordSQL;
	}

	public void setLastWordSQL(SQL lastWordSQL) {
		this.lastWordSQL = lastWordSQL;
	}

	public SQL getPossibleWordSQL() {
		return possibleWordSQL;
	}

	public void setPossibleWordSQL(SQL possibleWordSQL) {
		this.possibleWordSQL = possibleWordSQL;
	}

	public SQL getInitWordSQL() {
		return initWordSQL;
	}

	public void setInitWordSQL(SQL initWordSQL) {
		this.initWordSQL = initWordSQL;
	}

	public SQL getCheckWordSQL() {
		return checkWordSQL;
	}

	public void setCheckWordSQL(SQL checkWordSQL) {
		this.checkWordSQL = checkWordSQL;
	}

	public SQL getGetWordSQL() {
		return getWordSQL;
	}

	public void setGetWordSQL(SQL getWordSQL) {
		this.getWordSQL = getWordSQL;
	}

	public SQL getUseWordSQL() {
		return useWordSQL;
	}

	public void setUseWordSQL(SQL useWordSQL) {
		this.useWordSQL = useWordSQL;
	}

	public Invite getInvite() {
		return invite;
	}

	public void setInvite(Invite invite) {
		this.invite = invite;
	}

	public One2One getOne2One() {
		return one2One;
	}

	public void setOne2One(One2One one2One) {
		this.one2One = one2One;
	}

	public One2Group getOne2Group() {
		return one2Group;
	}

	public void setOne2Group(One2Group one2Group) {
		this.one2Group = one2Group;
	}

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public SQL getCheckSQL() {
		return checkSQL;
	}

	public void setCheckSQL(SQL checkSQL) {
		this.checkSQL = checkSQL;
	}

	public SQL getCreateSQL() {
		return createSQL;
	}

	public void setCreateSQL(SQL createSQL) {
		this.createSQL = createSQL;
	}

	/**
	 * Every message is stored before the chat is checked. An unknown chat is registered and
	 * answered with message.type REQUEST_INFO; a group chat also triggers an invite. Every path
	 * returns a map holding chat_Id.
	 */
	public HashMap<String, Object> classify(boolean isGroup, String handler, String chatId, String chatTitle, String message) {

		HashMap<String, Object> answer = null;
		insertMessage(handler, chatId, message);
		// checkExistChatId returns false on any database failure, so a failed lookup also sends
		// the chat down the registration branch below.
		if (checkExistChatId(isGroup, chatId)) {

			if (message != null && message.trim().startsWith("/")) {
				// Split on single spaces: "/add a b" gives command "/add" and parameters
				// ["a","b"]; "/add" alone gives an empty array, and doubled spaces give empty
				// parameters.
				String[] msgs = message.trim().split(" ");
				String cmd = msgs[0];
				// msgs always has at least one element because the trimmed message starts with
				// "/", so this length is never negative: "/" alone gives a zero-length array.
				String[] parameters = new String[msgs.length - 1];
				System.arraycopy(msgs, 1, parameters, 0, parameters.length);
				// The command stays on the collaborator until the next call overwrites it; the
				// returned map carries only chat_Id in both branches.
				if (isGroup) {
					getOne2Group().setChatId(chatId);
					getOne2Group().setCommand(cmd);
					getOne2Group().setParameters(parameters);
					answer = new HashMap<String, Object>();
					answer.put("chat_Id", chatId);
				} else {
					getOne2One().setChatId(chatId);
					getOne2One().setCommand(cmd);
					getOne2One().setParameters(parameters);
					answer = new HashMap<String, Object>();
					answer.put("chat_Id", chatId);
				}
			} else {
				answer = new HashMap<String, Object>();
				answer.put("chat_Id", chatId);
			}
		} else {

			answer = new HashMap<String, Object>();
			answer.put("message.type", "REQUEST_INFO");
			if (isGroup) {

				// The chat is created before the invite goes out, so a later classify call for the
				// same ID takes the known-chat branch if the insert succeeded.
				createChatId(isGroup, chatId);
				getInvite().setChatId(chatId);
				getInvite().invite();
				answer.put("chat_Id", chatId);
			} else {
				createChatId(isGroup, chatId);
				answer.put("chat_Id", chatId);
				// markdown is added only for a new one-to-one chat; a new group chat gets chat_Id
				// and message.type only.
				answer.put("markdown", "true");
			}
		}
		return answer;
	}

	@Override
	public boolean checkExistChatId(boolean isGroup, String chatId) {
		HashMap<String, Object> param;
		Connection con;
		int cnt = 0;
		try {
			LoggerUtil.log("Check Existed ID", "Chat ID", chatId);
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);
			// The same G/C coding is used in createChatId, so a chat registered as a group is
			// found only when isGroup is true again.
			if (isGroup)
				param.put("channelGubun", "G");
			else
				param.put("channelGubun", "C");

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());
			LoggerUtil.log("Connection Information", "URL", getConnectionInfo().getUrl());

			cnt = SQLUtil.execute(getCheckSQL().getParameterTypes(), param, con, getCheckSQL().getStatement(), false).size();
			return cnt > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// any other failure counts as a missing chat ID
		}
		// This line is reached only after a failure, because cnt is assigned only in the
		// successful path that already returned, so it always yields false.
		return cnt > 0;
	}

	// Create Chat ID.
	@Override
	public void createChatId(boolean isGroup, String chatId) {
		HashMap<String, Object> param;
		Connection con;

		try {
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);
			if (isGroup)
				param.put("channelGubun", "G");
			else
				param.put("channelGubun", "C");

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			// A failed insert is only printed; classify carries on as if the chat were registered.
			SQLUtil.execute(getCreateSQL().getParameterTypes(), param, con, getCreateSQL().getStatement(), false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Group chat IDs are recognised by a leading "-" after trimming.
	 */
	public boolean checkGroupChatId(String chatId) {
		// A null chatId throws here. "-100" gives true, "123" gives false. classify takes isGroup
		// from its caller and does not call this method.
		if (chatId.trim().startsWith("-"))
			return true;
		else
			return false;
	}

	@Override
	public HashMap<String, Object> getMessage() {
		return message;
	}

	@Override
	public void setMessage(HashMap<String, Object> message) {
		this.message = message;
	}

	public SQL getUpdatePhoneNumberSQL() {
		return updatePhoneNumberSQL;
	}

	public void setUpdatePhoneNumberSQL(SQL updatePhoneNumberSQL) {
		this.updatePhoneNumberSQL = updatePhoneNumberSQL;
	}

	public SQL getUpdateLocationSQL() {
		return updateLocationSQL;
	}

	public void setUpdateLocationSQL(SQL updateLocationSQL) {
		this.updateLocationSQL = updateLocationSQL;
	}
	
	@Override
	public boolean updatePhoneNumber(String chatId, String phoneNumber) {
		HashMap<String, Object> param;
		Connection con;

		try {
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);
			param.put("contactPhoneNumber", phoneNumber);

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			SQLUtil.execute(getUpdatePhoneNumberSQL().getParameterTypes(), param, con, getUpdatePhoneNumberSQL().getStatement(), false);
			// true means only that execute did not throw; the number of rows changed is not
			// checked.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	public boolean updateLocation(String chatId, String x, String y) {
		HashMap<String, Object> param;
		Connection con;

		try {
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);
			// The coordinates are bound as the strings passed in, with no parsing or range check.
			param.put("location_x", x);
			param.put("location_y", y);

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			SQLUtil.execute(getUpdateLocationSQL().getParameterTypes(), param, con, getUpdateLocationSQL().getStatement(), false);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String getWord(String chatId, String entity) {
		List<Map<String, Object>> result;
		HashMap<String, Object> param;
		Connection con;
		// This reply is returned when no row matches or any step fails.
		String word = "죄송합니다. 더이상 사용할 단어가 없습니다.";
		try {
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);

			// The last character becomes a prefix pattern: "사과" binds "과%". A one-character entity
			// binds itself plus "%", and a null entity binds "null%" through string concatenation.
			if (entity != null && entity.length() > 1) {
				param.put("entity", entity.substring(entity.length() - 1) + "%");
			} else {
				param.put("entity", entity + "%");
			}

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			result = SQLUtil.execute(getGetWordSQL().getParameterTypes(), param, con, getGetWordSQL().getStatement(), false);

			if (result != null && result.size() > 0) {
				// Only the first row is used, so any ordering among several candidates comes from
				// getWordSQL itself.
				word = (String) result.get(0).get("Entity");
				// The chosen word is marked used for this chat before it is returned.
				useWord(chatId, word);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return word;
	}

	@Override
	public void useWord(String chatId, String entity) {
		HashMap<String, Object> param;
		Connection con;
		try {
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);
			param.put("entity", entity);

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			SQLUtil.execute(getUseWordSQL().getParameterTypes(), param, con, getUseWordSQL().getStatement(), false);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean checkWord(String chatId, String entity) {
		List<Map<String, Object>> result;
		HashMap<String, Object> param;
		Connection con;
		int cnt = 0;

		try {

			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);
			param.put("entity", entity);

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			// When this first query returns no rows, the method answers true at once and
			// checkWordSQL never runs.
			result = SQLUtil.execute(getCheckKorDicSQL().getParameterTypes(), param, con, getCheckKorDicSQL().getStatement(), false);

			cnt = result.size();
			
			if (cnt == 0)
				return true;
			
			// If this second query throws, cnt still holds the first query's row count, which is
			// above zero here, so the method returns true. A failure in the first query leaves cnt
			// at 0 and returns false.
			result = SQLUtil.execute(getCheckWordSQL().getParameterTypes(), param, con, getCheckWordSQL().getStatement(), false);

			cnt = result.size();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cnt > 0;

	}

	@Override
	public void initWord(String chatId) {
		HashMap<String, Object> param;
		Connection con;
		try {
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			SQLUtil.execute(getInitWordSQL().getParameterTypes(), param, con, getInitWordSQL().getStatement(), false);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String checkFirstWord(String chatId, String entity) {
		String result = null;
		Connection con;
		try {

			List<Map<String, Object>> resultList;
			Map<String, Object> param;
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);
			// The first character becomes a suffix pattern: "사과" binds "%사". A one-character
			// entity binds "%" plus itself, and null binds "%null".
			if (entity != null && entity.length() > 1) {
				param.put("entity", "%" + entity.substring(0, 1));
			} else {
				param.put("entity", "%" + entity);
			}

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			resultList = SQLUtil.execute(getPossibleWordSQL().getParameterTypes(), param, con, getPossibleWordSQL().getStatement(),
					false);

			// Any row from possibleWordSQL makes the result null. A failure also leaves it null,
			// so callers cannot tell these two cases apart.
			if (resultList.size() > 0) {
				result = null;
			} else {
				// If this query returns no rows, get(0) throws, and the catch leaves result null.
				resultList = SQLUtil.execute(getLastWordSQL().getParameterTypes(), param, con, getLastWordSQL().getStatement(),
						false);
				result = (String) resultList.get(0).get("Entity");
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void insertMessage(String handler, String chatId, String contents) {
		HashMap<String, Object> param;
		Connection con;
		try {
			param = new HashMap<String, Object>();
			param.put("chat_Id", chatId);
			// The handler is stored under GlobalContext.TargetHandlerName, the same key ActionImpl
			// uses for the handler in its outgoing map.
			param.put(GlobalContext.TargetHandlerName, handler);
			param.put("contents", contents);

			con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

			SQLUtil.execute(getInsertMessageSQL().getParameterTypes(), param, con, getInsertMessageSQL().getStatement(), false);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
