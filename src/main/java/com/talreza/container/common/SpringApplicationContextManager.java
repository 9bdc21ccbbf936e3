/*
 * Builds and holds a Spring BeanFactory from application context XML files and answers bean
 * lookups by name. The single instance is created on the first getInstance call. Its constructor
 * records this class's code-source path and a context path of "/META-INF/" plus
 * ConstantContext.SPRING_CONFIG, then builds the factory. The build tries three sources in turn.
 * The first is a ClassPathXmlApplicationContext over file patterns. The second is the context path
 * as one classpath resource. The third is that path as a file under the code-source location.
 * SPRING_CONFIG is read only once, in the constructor, so it must be set before that first call.
 */
package com.talreza.container.common;

import com.talreza.kronos.common.ConstantContext;
import com.talreza.kronos.impl.ClassLoaderManager;

import java.util.Arrays;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.xml.XmlValidationModeDetector;

public class SpringApplicationContextManager 
{
	static final Logger LOGGER = LoggerFactory.getLogger(SpringApplicationContextManager.class);
	
    private static SpringApplicationContextManager contextManager = null;
    
    public static SpringApplicationContextManager getContextManager() {
        return contextManager;
    }
    
    /**
     * The instance is created on the first call and the same one is returned afterwards;
     * setContextManager can replace it.
     */
    public static SpringApplicationContextManager getInstance() {
        
        if(contextManager == null){
            contextManager = new SpringApplicationContextManager();
        }
        
        return contextManager;
    }

    public static void setContextManager(SpringApplicationContextManager contextManager) {
        SpringApplicationContextManager.contextManager = contextManager;
    }
    
    private BeanFactory factory = null;

    private String contextPath;
    
    private String classPathRoot;
	
    private Resource resource;
    
    private SpringApplicationContextManager(){
        
        super();
        
        try{
        	// Path of the jar or class directory this class was loaded from; it is used only by
        	// the last, file-system fallback in createBeanFactory.
        	classPathRoot = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
            // e.g. SPRING_CONFIG "app.xml" gives "/META-INF/app.xml"; the leading slash is kept
            // when it is later appended to classPathRoot.
            setContextPath("/META-INF/" + ConstantContext.SPRING_CONFIG);
    
            init();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    public void init(){
        
        try {
            createBeanFactory();
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Chooses the patterns in order. When ClassLoaderManager has a non-empty context list and
     * getContextListString("Context") is non-null, those entries come first and the five defaults
     * follow. Otherwise the spring.context.xml system property, split on commas, replaces the
     * defaults entirely; e.g. "a.xml,b.xml" gives {"a.xml", "b.xml"}. With neither, the defaults
     * alone are used. A non-empty list whose string form is null also falls through to the
     * property.
     */
    private String[] getContextFile(){
    	String[] spring = {
                "META-INF/*Context.xml",
                "classpath*:**/META-INF/**/*Context.xml",
                "classpath*:**/META-INF/**/*context.xml",
                "classpath*:META-INF/**/*Context.xml",
                "classpath*:META-INF/**/*context.xml",
        };
        
    	String springContextXml = System.getProperty("spring.context.xml");

		if(ClassLoaderManager.getInstance().getContextList() != null && ClassLoaderManager.getInstance().getContextList().size() > 0){
	    	String[] contextList;
	    	contextList = ClassLoaderManager.getInstance().getContextListString("Context");
	    	
	    	if(contextList != null){
	    		String[] both = Stream.concat(Arrays.stream(contextList), Arrays.stream(spring)).toArray(String[]::new);
	    		return both;
	    	}
	    	else{
	    		LOGGER.debug("#### Context xml file dose not exist(Spring)");
	    	}
		}
        
        if(springContextXml == null)
        	return spring;
        else
        return springContextXml.split(",");
    }
    
    private void createBeanFactory() throws Exception {
    	 
    	ClassPathXmlApplicationContext context = null;
        try {
        	if (ClassLoaderManager.getInstance().getLastLoader() != null) {
        		// With a last loader present, this subclass turns off XML validation and makes
        		// bean classes, and the context's own resource lookups, go through that loader.
        		context = new ClassPathXmlApplicationContext(getContextFile()) {
					@Override
					protected void initBeanDefinitionReader(
							XmlBeanDefinitionReader reader) {
						super.initBeanDefinitionReader(reader);
						reader.setValidationMode(XmlValidationModeDetector.VALIDATION_NONE);
						reader.setBeanClassLoader(ClassLoaderManager
								.getInstance().getLastLoader());
						setClassLoader(ClassLoaderManager.getInstance()
								.getLastLoader());
					}
				};
			} else {
				context = new ClassPathXmlApplicationContext(getContextFile());
			}	
        	LOGGER.debug("#### Container System Init Log : Success to create Spring Bean from ClassPathContext");
            // The application context is itself a BeanFactory, so getBean goes straight to it.
            factory = context;
        } catch(Exception e) {
        	e.printStackTrace();
            try {
                // Second source: only the single file at contextPath, read from the classpath,
                // without the pattern list.
                DefaultListableBeanFactory classPathFactory = new DefaultListableBeanFactory();
                new XmlBeanDefinitionReader(classPathFactory).loadBeanDefinitions(new ClassPathResource(getContextPath()));
                factory = classPathFactory;
            } catch(Exception ee) {
            	ee.printStackTrace();
                try {
                    
                    // Last source: the code-source path and the context path joined as a file,
                    // e.g. "/opt/app/lib/app.jar" + "/META-INF/app.xml"; if this also fails,
                    // factory stays null.
                    resource = new FileSystemResource(getClassPathRoot() + getContextPath());
                    DefaultListableBeanFactory fileFactory = new DefaultListableBeanFactory();
                    new XmlBeanDefinitionReader(fileFactory).loadBeanDefinitions(resource);
                    factory = fileFactory;
                } catch(Exception ex) {
                	ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Any failure, including a missing bean or a null factory, is printed and turned into a null
     * return.
     */
    public Object getBean(String bean_name) throws Exception {
        
        Object object = null;
        
        try 
        {
            object = factory.getBean(bean_name);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return object;
    }
    
    public String getClassPathRoot() {
        return classPathRoot;
    }
    
    public String getContextPath() {
        return contextPath;
    }
    
    public BeanFactory getFactory() {
        return factory;
    }
    
    public Resource getResource() {
        return resource;
    }
    
    public void setClassPathRoot(String classPathRoot) {
        this.classPathRoot = classPathRoot;
    }
    
    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }
    
    public void setFactory(BeanFactory factory) {
        this.factory = factory;
    }
    
    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
