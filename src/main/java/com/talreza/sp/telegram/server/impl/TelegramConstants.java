/*
 * Collects named string values as interface fields, so a class that implements this interface or
 * imports it statically can use them without qualification. Almost all are String literals. The
 * six poll entries at the end are typed Object and filled in by static methods. Matching on these
 * values is exact and case-sensitive, so several pairs that differ only in case or spacing are
 * distinct strings.
 */
package com.talreza.sp.telegram.server.impl;

public interface TelegramConstants {
    
    
    /**
     * These literal String fields are compile-time constants. The compiler copies their values
     * into each class that uses them, so a changed value reaches only the classes that are
     * recompiled.
     */
    public final static String CLIENT_ID = "clientId";
    public final static String SECRET_KEY = "secretKey";
    public final static String CHATBOT_KEY = "ChatBotKey";
    
    public final static String CHATBOT_CHANNEL = "ChatBotChannel";
    
    
    public final static String PARAMETER = "parameter";
    
    /**
     * Each of these six values is the same upper-case text as its constant name.
     */
    public final static String YEAR = "YEAR";
    public final static String DATE = "DATE";
    public final static String DAY = "DAY";
    public final static String HOUR = "HOUR";
    public final static String SEASON = "SEASON";
    public final static String MONTH = "MONTH";
    
    public final static String P = "p";
    public final static String TRINITY_URL = "TRINITY_URL";

    /**
     * These dotted lower-case sticker values are separate strings from the underscore-style
     * sticker values further down, such as STICKER_ANIMATED (sticker_animated).
     */
    public final static String STICKER_REQUEST = "sticker.request";
    public final static String STICKER_MUMMING = "sticker.mumming";
    public final static String STICKER_AMBIGUITY = "sticker.ambiguity";
    public final static String STICKER_HUMOR = "sticker.humor";
    public final static String STICKER_CONTEXT = "sticker.context";
    public final static String STICKER_FEELING = "sticker.feeling";
    
    
    /**
     * The value is msgType, not the constant name. Code that writes the literal msgType refers to
     * the same string as code that uses VENDOR.
     */
    public final static String VENDOR = "msgType";
    public final static String CAPTION = "caption"; //photo's caption
    public final static String DOWNLOAD_PATH = "DOWNLOAD_PATH";
    
    
    public final static String WITH_PHOTO = "WITH_PHOTO";
    public final static String PHOTO_FILE = "PHOTO_FILE";
    
    public final static String WITH_AUDIO = "WITH_AUDIO";
    public final static String WITH_GAME = "WITH_GAME";
    public final static String GAME_SHORT_NAME = "GAME_SHORT_NAME";
    
    
    public final static String WITH_STICKER = "WITH_STICKER";
    public final static String STICKER = "STICKER";
    public final static String STICKER_FILE = "STICKER_FILE";
    public final static String AUDIO_FILE = "AUDIO_FILE";
    public final static String DOWN_AUDIO_FILE_PATH = "DOWN_AUDIO_FILE_PATH";
    
    public final static String WITH_VOICE = "WITH_VOICE";
    public final static String WITH_VIDEO = "WITH_VIDEO";
    
    public final static String VOICE_FILE = "VOICE_FILE";
    public final static String VIDEO_FILE = "VIDEO_FILE";
    /**
     * The value ends with a space after PATH, so it equals only strings carrying that same
     * trailing space. DOWN_AUDIO_FILE_PATH has no trailing space.
     */
    public final static String DOWN_VOICE_FILE_PATH = "DOWN_VOICE_FILE_PATH ";
    
    public final static String FORCE = "FORCE";
    public final static String REQUEST_INFO = "REQUEST_INFO";
    
    /**
     * Q&A and Inline-Q&A (INLINE_Q_A below) are two different strings. The ampersand is part of
     * both values.
     */
    public final static String Q_A = "Q&A";
    public final static String PUSH = "PUSH";
    public final static String MARKDOWN = "markdown";
    public final static String HTML = "html";
    public final static String KEYBOARD = "keyboard";
    public final static String URL = "url";
    public final static String SWITCH = "switch";
    public final static String CALLBACK = "callback";
    
    public final static String QNA_TYPE = "qna.type";
    public final static String ANSWERS = "answers";
    public final static String BUTTONS = "buttons";
    public final static String FACTOR = "factor";
    public final static String ON_TIME_KEYBOARD = "ontime_keyboard";

    
    public final static String INLINE_BUTTONS = "inline_buttons";
    public final static String INLINE_DATAS = "inline_datas";
    public final static String QUESTION = "question";
    public final static String INLINE_Q_A = "Inline-Q&A";
    
    
    public final static String MESSAGE_TYPE = "message.type";
    public final static String CALLBACK_DATA = "callback.data";
    public final static String CALLBACK_ID = "callback.Id";
    public final static String CALLBACK_INLINE_MESSAGE_ID = "callback.inlineMessageId";
    
    public final static String CALLBACK_CONTENTS = "callback.contents";
    public final static String CALLBACK_FROM_ID = "callback.fromId";
    
    
    
    /**
     * ChannelId and channelId differ only in the case of the first letter, so CHANNEL_ID and
     * CHANNELID never match each other.
     */
    public final static String CHANNEL_ID = "ChannelId";
    public final static String CHANNELID = "channelId";
    
    public final static String ACCOUNT = "Account";
    public final static String PMCD = "PMCode";
    public final static String EVENTCD = "EventCode";
    
    
    
    
    /**
     * chat_Id here and chat_id (the lower-case chat_id constant below) differ only in the capital
     * I, so they are two distinct strings.
     */
    public final static String CHAT_ID = "chat_Id";
    public final static String BOT_TOKEN = "bot_token";
    public final static String chat_id = "chat_id";
    
    public final static String CHANNEL_GUBUN = "channelGubun";

    public final static String FROM_LAST_NAME = "fromLastName";
    public final static String FROM_FIRST_NAME = "fromFirstName";
    public final static String FROM_USER_NAME = "fromUserName";

    public final static String IS_BOT = "isBot";

    public final static String CHAT_TITLE = "chatTitle";
    public final static String CHAT_LAST_NAME = "chatLastName";
    public final static String CHAT_FIRST_NAME = "chatFirstName";

    
    public final static String CONTACT_USER_ID = "contactUserId";
    public final static String CONTACT_PHONE_NUMBER = "contactPhoneNumber";
    public final static String CONTACT_LAST_NAME = "contactLastName";
    public final static String CONTACT_FIRST_NAME = "contactFirstName";


    /**
     * The flag values in this block are camelCase starting with is or has. COMMAND is the
     * exception: its value Command starts with a capital letter.
     */
    public final static String IS_CALLBACK_MESSAGE = "isCallBackMessage";
    public final static String IS_USER_MESSAGE = "isUserMessage";
    public final static String IS_SUPER_GROUP_MESSAGE = "isSuperGroupMessage";
    public final static String IS_REPLY = "isReply";
    public final static String IS_GROUP_MESSAGE = "isGroupMessage";
    public final static String IS_COMMAND = "isCommand";
    public final static String COMMAND = "Command";
    public final static String START_COMMAND = "startCommand";
    public final static String IS_CHANNEL_MESSAGE = "isChannelMessage";
    public final static String HAS_RULE_RESULT = "hasRuleResult";
    public final static String HAS_TEXT = "hasText";
    public final static String HAS_LOCATION = "hasLocation";
    public final static String HAS_DOCUMENT = "hasDocument";
    public final static String IS_SUPER_GROUP_CREATED = "isSuperGroupCreated";
    public final static String IS_DELETE_CHAT_PHOTO = "isDeleteChatPhoto";
    public final static String IS_CHANNEL_CHAT_CREATED = "isChannelChatCreated";
    public final static String IS_GROUP_CHAT_CREATED = "isGroupChatCreated";




    
    public final static String IS_HOOKING = "isHooking";   
    public final static String CONTENTS = "contents";
    public final static String CONTENTS_LIST = "contents_list";
    
    
    /**
     * The value is the same contents_list as CONTENTS_LIST. Used as map keys, the two constants
     * address one entry, and a write under either is read back under the other.
     */
    public final static String ERR_CONTENTS_LIST = "contents_list";
    public final static String TRACE_STEP = "trace_step";
    public final static String RULE_STEP = "rule_step";
    public final static String IGNORE_TRACE = "ignore_trace_step";
    public final static String IGNORE_SAVE_CHAT = "ignore_save_chat";

    public final static String IGNORE_PRIORITY_SCORE = "ignore_priority_score";
    
   
    
    public final static String PRIORITY = "priority";
    public final static String text = "text";
    public final static String parse_mode = "parse_mode";
    public final static String ATTACHMENTS = "attachments";
    
    public final static String MORPH_CONTENTS = "morph_contents";
    public final static String NEW_CHAT_TITLE = "newChatTitle";
    public final static String NEW_CHAT_ID = "newChatId";
    public final static String LEFT_CHAT_ID = "leftChatId";
    
    public final static String LOCATION_X = "location_x";
    public final static String LOCATION_Y = "location_y";
    
    /**
     * This value is upper case, HAS_CONTACT. The neighbouring has-flags are camelCase (hasText,
     * hasLocation, hasDocument), so a name built on their pattern would not match it.
     */
    public final static String HAS_CONTACT = "HAS_CONTACT";
    public final static String SYNC = "sync";
    public final static String MESSAGE = "message";
    public final static String MESSAGE_COMPLETE = "message_complete";
    public final static String MY_THOUGHT = "MY_THOUGHT";
    
    public final static String DO_NOT_SEND_MESSAGE = "do_not_send_message";
    public final static String SENDED_MESSAGE = "sended_message";
    
    
    public final static String SERVICE_NAME = "ServiceName";
    public final static String SERVICE_METHOD = "method";
    
    
    public final static String AUTO_CONTENTS = "auto_contents"; 
    public final static String ALL_CONTENTS = "all_contents";
    public final static String SIMPLE_CONTENTS = "simple_contents";
    
    

    public final static String CONTENTS_TYPE = "contents_type";
    public final static String CONTENTS_TEXT = "contents_text";
    public final static String CONTENTS_IMG = "contents_img";
    public final static String CONTENTS_VIDEO = "contents_video";
    public final static String CONTENTS_AUDIO = "contents_audio";
    public final static String CONTENTS_ETC = "contents_etc";
    


    /**
     * These values use a short pre_ prefix instead of the constant names. For example,
     * PREVIOUS_CONV_ID is pre_conv_id and PREVIOUS_SWITCH_CONTEXT_MINUTE is
     * pre_switch_context_minute.
     */
    public final static String PREVIOUS_CONV_ID = "pre_conv_id";
    public final static String PREVIOUS_CONV_ELAPSED_MINUTE = "pre_conv_minute";
    public final static String PREVIOUS_CONV_IGNORE_MINUTE = "pre_conv_ignore_minute";
    
    public final static String PREVIOUS_SWITCH_CONTEXT_ID = "pre_switch_context_id";
    public final static String PREVIOUS_SWITCH_CONTEXT_MINUTE = "pre_switch_context_minute";
    public final static String PREVIOUS_SWITCH_CONTEXT_IGNORE_MINUTE = "pre_switch_context_ignore_minute";
    
    public final static String CHAT_REDUNDUNCY_IGNORE_MILISEC = "chat_redunduncy_ignore_milisec";
    public final static String JUST_CHAT = "just_chat";
    public final static String FORCE_APPEND_CHAT = "force_append_chat";

    public final static String RECALL = "recall";
    public final static String SERVLET_ORIGINAL = "servlet.original";
    
    public final static String STICKER_ANIMATED = "sticker_animated";
    public final static String STICKER_EMOJI = "sticker_emoji";
    public final static String STICKER_FILE_ID = "sticker_file_id";
    public final static String STICKER_FILE_UNIQUE_ID = "sticker_file_unique_id";  
    public final static String STICKER_SET_NAME = "sticker_set_name";  
    
    public final static String ANIMATION_FILE_ID = "animation_file_id";
    public final static String ANIMATION_FILE_NAME = "animation_file_name";  
    public final static String ANIMATION_FILE_UNIQUE_ID = "animation_file_unique_id";  
    public final static String ANIMATION_MIME_TYPE = "animation_mime_type";  
    public final static String DICE_EMOJI = "dice_emoji"; 
    public final static String DICE_VALUE = "dice_value";
    
   
    /**
     * The document values follow the same field_name underscore form as the animation values
     * above: file_id, file_name, file_unique_id, mime_type after the prefix.
     */
    public final static String DOCUMENT_FILE_ID = "document_file_id";
    public final static String DOCUMENT_FILE_NAME = "document_file_name";
    public final static String DOCUMENT_FILE_UNIQUE_ID = "document_file_unique_id";
    public final static String DOCUMENT_MIME_TYPE = "document_mime_type";
    
    
    public final static String GAME_TEXT = "game_text";
    public final static String GAME_TITLE = "game_title";
    
    
    public final static String INVIOCE_TOTAL_AMOUNT = "invoice_total_amount";
    public final static String NEW_MEMBER = "new_member";
    public final static String NEW_PHOTO = "new_photo";

    
    
    //<FILE_ATTRIBUTE>
    public final static String FILE_ID = "file_id";
    public final static String FILE_PATH = "file_path";
    public final static String FILE_UNIQUE_ID = "file_unique_id";
    //</FILE_ATTRIBUTE>
    
    
    public final static Object WITH_POLL = begin$WITH_POLL();

    /**
     * Like WITH_POLL above, this field is typed Object and set by a method call, so it is not a
     * compile-time constant. It cannot be a switch case label, it is read from the interface at
     * run time instead of being copied into callers, and using it where a String is required needs
     * a cast.
     */
    public final static Object POLL_QUESTION = begin$POLL_QUESTION();

    public final static Object POLL_OPTIONS = begin$POLL_OPTIONS();

    public final static Object POLL_OPTION = begin$POLL_OPTION();

    public final static Object POLL_CLOSE_DATE = begin$POLL_CLOSE_DATE();

    public final static Object POLL_OPEN_PERIOD = begin$POLL_OPEN_PERIOD();
    /**
     * Each begin$ method returns a literal equal to its field's name. They run in field order when
     * the interface initializes, which the first read of any of the six poll fields triggers. As
     * static interface methods they are not inherited, so callers outside must qualify them with
     * TelegramConstants.
     */
    static Object begin$WITH_POLL() {
        return "WITH_POLL";
    }
    static Object begin$POLL_QUESTION() {
        return "POLL_QUESTION";
    }
    static Object begin$POLL_OPTIONS() {
        return "POLL_OPTIONS";
    }
    static Object begin$POLL_OPTION() {
        return "POLL_OPTION";
    }
    static Object begin$POLL_CLOSE_DATE() {
        return "POLL_CLOSE_DATE";
    }
    static Object begin$POLL_OPEN_PERIOD() {
        return "POLL_OPEN_PERIOD";
    }

}
