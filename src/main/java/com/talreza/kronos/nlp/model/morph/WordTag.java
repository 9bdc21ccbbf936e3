package com.talreza.kronos.nlp.model.morph;

import java.util.List;

/**
 * Each list stays null until assigned, and there are no accessors, so only classes in this package
 * can reach them. The tag list is comment only.
 */
public class WordTag {
	
	
	List<String> N; // 명사
	List<String> V; // 동사
	List<String> M; // 수식
	
	/*
	NNG, 일반 명사 
	NNP, 고유 명사 
	NNB, 의존 명사 
	NNM, 단위를 나타낼 수 있는 명사 
	NR, 수사 
	NP, 대명사 
	VV, 동사 
	VA, 형용사 
	VX, 보조 용언 
	VCP, 긍정 지정사 
	VCN, 부정 지정사 
	MMA, 성상 관형사 
	MMD, 지시 관형사 
	MMN, 수 관형사 
	MAG, 일반 부사 
	MAJ, 접속 부사 
	IC , 감탄사 
	JKB, 부사격 조사 
	JKG, 관형격 조사 
	JKO, 목적격 조사 
	JKS, 주격 조사 
	JKC, 보격 조사 
	JX , 보조사 
	EP , 선어말어미 
	EFN, 평서형 종결어미 
	EFQ, 의문형 종결어미 
	EFO, 명령형 종결어미 
	EFA, 청유형 종결어미 
	EFI, 감탄형 종결어미 
	EFR, 존칭형 종결어미 
	ECE, 대등 연결어미 
	ECD, 의존적 연결어미 
	ECS, 보조적 연결어미 
	ETN, 명사형 전성어미 
	ETD, 관형형 전성어미 
	XPN, 체언 접두사 
	XSN, 명사파생 접미사 
	XSV, 동사파생 접미사 
	XSA, 형용사파생 접미사 
	XSM, 부사파생 접미사 
	XSF, 수사파생 접미사 
	XR , 어근 
	SF , 마침표, 물음표, 느낌표 
	SY , 기타 기호 (논리수학기호, 화폐 기호 등) 
	SO , 붙임표(물결,숨김,빠짐) 
	SS , 따옴표,괄호표,줄표 
	SW , 공백 
	NF , 명사추정범주 
	NV , 용언추정범주 
	SH , 한자 
	SL , 외국문자(알파벳 등) 
	SN , 숫자,순서(8_g,w,f)
	*/
	
}
