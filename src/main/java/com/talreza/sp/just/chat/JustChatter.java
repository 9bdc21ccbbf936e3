/*
 * Produces a one-line chat reply to a Korean statement. decide first matches fixed keywords with
 * substring tests and answers from a canned reply set. Otherwise, unless notSay is set, it runs
 * the statement through KomoranUtilPlus.done, picks a random noun and hands it to select, which
 * queries one ImpactCollector source and formats one random hit. An exception inside that try, or
 * an analysis with neither type nor nouns, ends in a random canned reply instead. Every random
 * choice uses the same (Math.random() * 100) % size pattern.
 */
package com.talreza.sp.just.chat;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JustChatter {

	static Logger logger = LoggerFactory.getLogger(JustChatter.class);

	/**
	 * Integer sentence-kind codes; decide compares the String tags of KomoranUtilPlus instead, so
	 * these are not interchangeable with them.
	 */
	public static int QUEST = 1;
	public static int ANS = 2;
	public static int DEC = 3;
	public static int WOM = 4;
	public static int ORD = 5;
	public static int REQ = 6;
	
	/**
	 * When true, decide skips morphological analysis and web lookup and answers only from the
	 * keyword matches or the random canned replies.
	 */
	boolean notSay;
	
	public boolean isNotSay() {
		return notSay;
	}

	public void setNotSay(boolean notSay) {
		this.notSay = notSay;
	}

	public String hello() {
		String[] msg = new String[] {"안녕", "안녕하세요", "반갑습니다.", "반가워요", "안~~~녕", "하이..."};
		// Math.random() * 100 lies in [0, 100), and the remainder by the array length gives an
		// index from 0 to length-1; e.g. 53.7 % 6 = 5.7, which casts to 5.
		int rnd = (int) ((Math.random() * 100) % msg.length);
		return msg[rnd];
	}

	public String bye() {
		String[] msg = new String[] {"안녕히계세요", "그럼 이만..", "나중에 뵙겠습니다.", "바이..", "굿바이","좋은 하루 되세요."};
		// Same index pattern as hello; the reply array is rebuilt on every call.
		int rnd = (int) ((Math.random() * 100) % msg.length);
		return msg[rnd];
	}

	public String well() {
		String[] msg = new String[] {"별말씀을...", "과찬입니다."};
		int rnd = (int) ((Math.random() * 100) % msg.length);
		return msg[rnd];
	}

	public String think() {
		String[] msg = new String[] {"생각중....", "음...", "생각중입니다.","기다려주세요.","아.. 그럼.","잠시만요..."};
		int rnd = (int) ((Math.random() * 100) % msg.length);
		return msg[rnd];
	}

	public String sorry() {
		String[] msg = new String[] {"죄송합니다.", "미안합니다."};
		int rnd = (int) ((Math.random() * 100) % msg.length);
		return msg[rnd];
	}

	public String thank() {
		String[] msg = new String[] {"감사합니다.", "고맙습니다.", "Thank you.", "땡스~~", "땡큐~~"};
		int rnd = (int) ((Math.random() * 100) % msg.length);
		return msg[rnd];
	}

	public String decide(String statement) {

		// Keyword groups are tested in this order with indexOf, so a statement holding words from
		// several groups gets the reply of the first group that matches; a null statement throws
		// here.
		if (statement.indexOf("안녕")>=0 || statement.indexOf("반가")>=0) {
			return hello();
		}else if (statement.indexOf("안돼")>=0 || statement.indexOf("그러면")>=0) {
			return sorry();
		}else if (statement.indexOf("감사")>=0 || statement.indexOf("고마")>=0) {
			return well();
		}else if (statement.indexOf("이만")>=0 || statement.indexOf("바이")>=0 || statement.indexOf("굿바이")>=0) {
			return bye();
		}else{

			if(!isNotSay()) {
				// done always fills the NOUN list, but TYPE is present only when a sentence ending
				// or a trailing ? was found, so type may be null below.
				Map<String, Object> map = KomoranUtilPlus.done(statement);

				List<String> noun = (List<String>) map.get(KomoranUtilPlus.NOUN);
				List<String> verb = (List<String>) map.get(KomoranUtilPlus.VERB);
				List<String> type = (List<String>) map.get(KomoranUtilPlus.TYPE);
				try {
					logger.info("명사 : " + noun);
					logger.info("동사 : " + verb);
					logger.info("유형 : " + type);
					// With a sentence type the reply comes from a random noun; with no type but
					// some nouns, from a noun alone; with neither, control drops to the random
					// reply below.
					if (type!=null && type.size()>0) {
						StringBuffer sb = new StringBuffer();
						int rnd = (int) ((Math.random() * 100) % type.size());
						String s = type.get(rnd);
						
						// If noun is empty the double remainder by 0 is NaN, which casts to 0; the
						// size check on the next line then leaves n null instead of calling get.
						rnd = (int) ((Math.random() * 100) % noun.size());
						String n = noun.size()>0?noun.get(rnd):null;
						
						// Each recognised type appends the same select(n) result and only the
						// logged label differs. An unrecognised tag, or a null n, leaves sb empty,
						// so an empty string is returned rather than a random reply.
						if (s.equals(KomoranUtilPlus.NOR)) {
							logger.info("문장유형 : 평서형");
							if (n!=null)	sb.append(select(n));
						} else if (s.equals(KomoranUtilPlus.QUEST)) {
							logger.info("문장유형 : 질문형");
							if (n!=null)	sb.append(select(n));
						} else if (s.equals(KomoranUtilPlus.FEEL)) {
							logger.info("문장유형 : 느낌/감탄형");
							if (n!=null)	sb.append(select(n));
						} else if (s.equals(KomoranUtilPlus.ORD)) {
							logger.info("문장유형 : 명령형");
							if (n!=null)	sb.append(select(n));
						} else if (s.equals(KomoranUtilPlus.REQ)) {
							logger.info("문장유형 : 요청형");
							if (n!=null)	sb.append(select(n));
						} else if (s.equals(KomoranUtilPlus.ADMIR)) {
							logger.info("문장유형 : 존경형");
							if (n!=null)	sb.append(select(n));
						} else {
							logger.info("문장유형 : 문장이 아님");
						}
						return sb.toString();
					}else if(noun != null && noun.size()>0) {
						int rnd = (int) ((Math.random() * 100) % (noun.size()));
						String n = noun.size()>0?noun.get(rnd):null;
						return select(n);
					}
				}catch(Exception e) {
					// Exceptions thrown by select are printed here and control continues to the
					// random reply.
					e.printStackTrace();
				}
			}
			
			// random string
			int rnd = (int) ((Math.random() * 100) % (5));
			// rnd is always 0 to 4, so one of these five branches returns; the final think() only
			// gives the method a return on every path.
			if (rnd == 0) {
				return hello();
			}else if (rnd == 1) {
				return think();
			}else if (rnd == 2) {
				return sorry();
			}else if (rnd == 3) {
				return thank();
			}else if (rnd == 4) {
				return bye();
			}
			return think();
		}

	}
	
	/**
	 * Picks a source by rnd in 0..7: values 0 to 5 each map to one ImpactCollector lookup and 6 or
	 * 7 fall to search, so search is chosen in 3 of 8 cases. One random entry of the result is
	 * rendered as its title, link and description. Exceptions from the lookup or from indexing the
	 * result propagate to the caller.
	 */
	public static String select(String n) throws Exception{
		StringBuffer sb = new StringBuffer();
		
		List<Map<String, Object>> result = null;
		int rnd = (int) ((Math.random() * 100) % (8));
		if (rnd == 0) {
			result = ImpactCollector.search(n); 
			int i = (int) ((Math.random() * 100) % (result.size()));
			
			// The conditional binds after +, so a null field adds nothing and a present one adds
			// its text plus a newline.
			sb.append(result.get(i).get("title")==null?"":result.get(i).get("title")+"\n");
			sb.append(result.get(i).get("link")==null?"":result.get(i).get("link")+"\n");
			sb.append(result.get(i).get("description")==null?"":result.get(i).get("description")+"\n");
			
		}else if (rnd == 1) {
			result = ImpactCollector.dic(n);
			int i = (int) ((Math.random() * 100) % (result.size()));
			sb.append(result.get(i).get("title")==null?"":result.get(i).get("title")+"\n");
			sb.append(result.get(i).get("link")==null?"":result.get(i).get("link")+"\n");
			sb.append(result.get(i).get("description")==null?"":result.get(i).get("description")+"\n");
			
		}else if (rnd == 2) {
			result = ImpactCollector.news(n); 
			int i = (int) ((Math.random() * 100) % (result.size()));
			sb.append(result.get(i).get("title")==null?"":result.get(i).get("title")+"\n");
			sb.append(result.get(i).get("link")==null?"":result.get(i).get("link")+"\n");
			sb.append(result.get(i).get("description")==null?"":result.get(i).get("description")+"\n");
			
		}else if (rnd == 3) {
			result = ImpactCollector.image(n);
			int i = (int) ((Math.random() * 100) % (result.size()));
			sb.append(result.get(i).get("title")==null?"":result.get(i).get("title")+"\n");
			sb.append(result.get(i).get("link")==null?"":result.get(i).get("link")+"\n");
			sb.append(result.get(i).get("description")==null?"":result.get(i).get("description")+"\n");
			
		}else if (rnd == 4) {
			result = ImpactCollector.doc(n);
			int i = (int) ((Math.random() * 100) % (result.size()));
			sb.append(result.get(i).get("title")==null?"":result.get(i).get("title")+"\n");
			sb.append(result.get(i).get("link")==null?"":result.get(i).get("link")+"\n");
			sb.append(result.get(i).get("description")==null?"":result.get(i).get("description")+"\n");
			
		}else if (rnd == 5) {
			result = ImpactCollector.shop(n); 
			int i = (int) ((Math.random() * 100) % (result.size()));
			sb.append(result.get(i).get("title")==null?"":result.get(i).get("title")+"\n");
			sb.append(result.get(i).get("link")==null?"":result.get(i).get("link")+"\n");
			sb.append(result.get(i).get("description")==null?"":result.get(i).get("description")+"\n");
			
		}else {
			result = ImpactCollector.search(n);
			int i = (int) ((Math.random() * 100) % (result.size()));
			sb.append(result.get(i).get("title")==null?"":result.get(i).get("title")+"\n");
			sb.append(result.get(i).get("link")==null?"":result.get(i).get("link")+"\n");
			sb.append(result.get(i).get("description")==null?"":result.get(i).get("description")+"\n");
			
		}
		return sb.toString();
	}
	
	/**
	 * Runs decide once on a fixed sample statement and logs the reply.
	 */
	public static void main(String args[]) {
		JustChatter t = new JustChatter();
		logger.info("["+t.decide("밤편지"));

	}

}
