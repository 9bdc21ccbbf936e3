package com.talreza.kronos.nlp.util;

/**
 * Part-of-speech tag names. Some values hold two comma-separated tags, so an equals check against
 * such a value matches only that whole string.
 */
public class Tagging { 

	public static String EC = "EC";	// 연결 어미
	public static String ECD = "ECD";	// 의존 연결 어미
	public static String ECE = "ECE";
	public static String ECS = "ECS";
	public static String EF = "EF";	//		마침 어미
	public static String EFA = "EFA";
	public static String EFI = "EFI";
	public static String EFN = "EFN";
	public static String EFO = "EFO";
	public static String EFQ = "EFQ";
	public static String EFR = "EFR";
	public static String ET = "ET";	//	전성 어미
	/**
	 * Holds both ETD and ETM in one value, e.g. "ETD,ETM".
	 */
	public static String ETD = "ETD,ETM";	//	관형형 전성 어미
	public static String ETN = "ETN";
	public static String EP = "EP";	//		선어 말 어미
	public static String EPH = "EPH";
	public static String EPP = "EPP";
	public static String EPT = "EPT";
	public static String IC = "IC";	//		감탄사
	public static String JK = "JK";	//		조사
	public static String JC = "JC";	// 접속 조사
	public static String JKC = "JKC";
	public static String JKG = "JKG";
	/**
	 * Value is "JKI,JKV", not a single tag.
	 */
	public static String JKI = "JKI,JKV";
	public static String JKM = "JKM,JKB";
	public static String JKO = "JKO";
	public static String JKQ = "JKQ";
	public static String JKS = "JKS";
	public static String JX = "JX";	//	보조사
	public static String MA = "MA";	//		부사
	public static String MAG = "MAG";
	public static String MAC = "MAC,MAJ";	// 접속 부사
	public static String MD = "MD,MM";	//		관형사
	public static String MDN = "MDN";
	public static String MDT = "MDT";
	public static String NN = "NN";	//		명사
	public static String NNG = "NNG";	// 일반 명사
	public static String NNB = "NNB";
	public static String NNM = "NNM";
	public static String NNP = "NNP";	// 고유 명사
	public static String NP = "NP";	// 대명사
	public static String NR = "NR";	//		수사
	public static String OH = "OH,SH";
	public static String OL = "OL,SL";
	public static String ON = "ON,SN";
	public static String SE = "SE";	//		줄임표
	public static String SF = "SF";	//		마침표 물음표 느낌표
	public static String SO = "SO";
	public static String SP = "SP";	//		콤마
	public static String SS = "SS";	//		인용부호 괄호표
	public static String SW = "SW";	//		기타기호 논리수학기호 화폐 기호
	public static String VA = "VA";	//		형용사
	public static String VXA = "VXA";
	public static String VC = "VC";	// 지정사
	public static String VCN = "VCN";
	public static String VCP = "VCP";
	public static String VV = "VV";	// 동사
	public static String VXV = "VXV";
	public static String VX = "VX";
	public static String XP = "XP";
	public static String XPN = "XPN";
	public static String XPV = "XPV";
	public static String XSA = "XSA";
	public static String XSN = "XSN";
	public static String XSV = "XSV";
	public static String XR = "XR";	//		어근
	/**
	 * Value is "UN,NF".
	 */
	public static String UN = "UN,NF";	//		명사 추정 범주
	public static String NA = "NA";	// 분석 불능 범주
	public static String NV = "NV";

}
