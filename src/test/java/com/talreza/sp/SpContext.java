package com.talreza.sp;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.xml.XmlValidationModeDetector;

/**
 * Loads sp/base-beans.xml, the shipped META-INF/clark-context.xml and the given test XML the way
 * the platform reads its context (no validation).
 */
public class SpContext {

	public static ClassPathXmlApplicationContext load(String beans) {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext() {
			@Override
			protected void initBeanDefinitionReader(XmlBeanDefinitionReader reader) {
				super.initBeanDefinitionReader(reader);
				reader.setValidationMode(XmlValidationModeDetector.VALIDATION_NONE);
			}
		};
		ctx.setConfigLocations("sp/base-beans.xml", "META-INF/clark-context.xml", beans);
		ctx.refresh();
		return ctx;
	}
}
