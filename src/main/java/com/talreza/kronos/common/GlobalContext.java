/*
 * Holds shared string names as public static fields: queue names, map keys, morphological analysis
 * result keys and SP_MSG tags, which other code reads by field reference. Nothing here computes
 * anything.
 */
package com.talreza.kronos.common;

/**
 * @Class Name: GlobalContext
 * @Description: 전역적으로 사용될 면수,상수등이 모여있다.
 */

public class GlobalContext {
	
	/**
	 * These fields are public and not final, so reassigning one changes the name every later
	 * reader sees.
	 */
	public static String TelegramRequestQueue = "TelegramRequestQueue";
	public static String TelegramResponseQueue = "TelegramResponseQueue";
	
	public static String TelegramCallBackRequestQueue = "TelegramCallBackRequestQueue";
	public static String TelegramCallBackResponseQueue = "TelegramCallBackResponseQueue";

	/**
	 * Like the four queue names above, ChatBotQueue and SNSQueue hold values equal to their field
	 * names, while RobotAnswer uses a lowercase dotted form instead.
	 */
	public static String ChatBotQueue = "ChatBotQueue";
	public static String SNSQueue = "SNSQueue";
	public static String RobotAnswer = "robot.answer";
	/**
	 * Unlike the other names, these two end with a dot.
	 */
	public static String ContainerAsk = "container.ask.";
	/**
	 * Because of the trailing dot, a caller can append a suffix to form a full name, so
	 * ContainerAsk plus "x" gives "container.ask.x".
	 */
	public static String ContainerAnswer = "container.answer.";

	/**
	 * These values equal the field names with a lowercase first letter.
	 */
	public static String TargetBotName = "targetBotName";
	public static String TargetHandlerName = "targetHandlerName";

	/**
	 * These three keys carry the "krons." prefix, so they are separate keys from the plain
	 * TargetHandlerName and TargetBotName above.
	 */
	public static String DefaultTargetHandlerName = "krons.targetHandlerName";
	public static String DefaultBotToken = "krons.botToken";
	public static String DefaultBotName = "krons.botName";
	
	public static String HandlerContainerName = "handlerContainerName";
	
	public static String CHANNEL_ID = "CHANNEL_ID";
	public static String MorphologicalAnalysisData = "MorphologicalAnalysisData";
	public static String MorphologicalAnalysisAnswerData = "MorphologicalAnalysisAnswerData";
	
	/**
	 * These eight result keys share the "MorphologicalAnalysis" prefix with the data keys above
	 * and differ only in their suffix, so a wrong suffix reads a different key.
	 */
	public static String MorphologicalAnalysisHashTagResult = "MorphologicalAnalysisHashTagResult";
	public static String MorphologicalAnalysisPhraseResult = "MorphologicalAnalysisPhraseResult";
	public static String MorphologicalAnalysisResult = "MorphologicalAnalysisResult";
	public static String MorphologicalAnalysisNounResult = "MorphologicalAnalysisNounResult";
	public static String MorphologicalAnalysisProperNounResult = "MorphologicalAnalysisProperNounResult";
	public static String MorphologicalAnalysisSimpleResult = "MorphologicalAnalysisSimpleResult";
	public static String MorphologicalAnalysisSimplePhraseResult = "MorphologicalAnalysisSimplePhraseResult";
	public static String MorphologicalAnalysisForDL = "MorphologicalAnalysisForDL"; 
	
	public static String DeepLearningArg = "DeepLearningArg";

	public static String TrainingData = "TrainingData";
	
	/**
	 * Each SP_MSG value equals its own field name, so comparing with the field or with the literal
	 * string gives the same result.
	 */
	public static String SP_MSG_TYPE = "SP_MSG_TYPE";
	
	public static String SP_MSG_RULE = "SP_MSG_RULE";
	public static String SP_MSG_TEAM_RULE = "SP_MSG_TEAM_RULE";
	public static String SP_MSG_DEEP_LEARNING = "SP_MSG_DEEP_LEARNING";
	public static String SP_MSG_JUST_CHAT = "SP_MSG_JUST_CHAT";
	public static String SP_MSG_SERVICE = "SP_MSG_SERVICE";
	public static String SP_MSG_STICKER = "SP_MSG_STICKER";
	public static String SP_MSG_DIALOG = "SP_MSG_DIALOG";
	
	/**
	 * SP_MSG_AUTO stands apart from the group above but follows the same naming rule.
	 */
	public static String SP_MSG_AUTO = "SP_MSG_AUTO";
}
