package com.talreza.kronos.business;

import com.talreza.kronos.Cryptor;
import com.talreza.kronos.mcce.Validator;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>BusinessFlow</b> defines business flow struct.
 */
public interface BusinessFlow {

	/**
	 * @return the businessSet
	 */
	public Map<String, BusinessTemplete> getBusinessSet();
	/**
	 * @return the choiceType
	 */
	public String getChoiceType();
	/**
	 * @return the header
	 */
	public List<String> getHeader();
	/**
	 * @param businessSet the businessSet to set
	 */
	public void setBusinessSet(Map<String, BusinessTemplete> businessSet);
	/**
	 * @param choiceType the choiceType to set
	 */
	public void setChoiceType(String choiceType);
	/**
	 * @param header the header to set
	 */
	public void setHeader(List<String> header);
	/**
	 * Validator and cryptor accessors are part of the flow contract, so every implementation must
	 * keep and return them.
	 */
	public void setValidator(Map<String, Validator> validator);
	public Map<String, Validator> getValidator();
	
	/**
	 * @return the cryptor
	 */
	public Cryptor getCryptor();
	/**
	 * @param cryptor the cryptor to set
	 */
	public void setCryptor(Cryptor cryptor);
	/**
	 * Header length is a separate int, not derived from getHeader(); nothing here ties the two
	 * together.
	 */
	public int getHeaderLength();
	public void setHeaderLength(int headerLength); 
	
	
}
