/*
 * Builds and holds the main Spring container from XML files under the META-INF folder named in
 * ClassLoaderManager, and answers bean lookups and bean-name listings by type. The single instance
 * is created lazily with double-checked locking on a volatile field and the shared lock, and its
 * constructor builds the context at once. refresh rebuilds the context under the same lock.
 * getBean calls refresh once when a lookup throws and then retries. getProperty goes through
 * SpringContainerPropertySingletone, whose constructor in turn fetches the "config" bean from this
 * manager.
 */
package com.talreza.container.common;

import com.talreza.kronos.business.IProcess;
import com.talreza.kronos.business.IService;
import com.talreza.kronos.business.impl.ProcessImpl;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.business.impl.ServiceImpl;
import com.talreza.kronos.impl.ClassLoaderManager;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.util.xml.XmlValidationModeDetector;

public class SpringContainerContextManager
{
    static final Logger LOGGER = LoggerFactory.getLogger(SpringContainerContextManager.class);
	
	/**
	 * One lock guards both first creation of the singleton and every refresh, so a rebuild never
	 * overlaps the constructor's build.
	 */
	static Object lock = new Object();
	
    private static volatile SpringContainerContextManager contextManager = null;
    
    /**
     * Written by setClassLoader, but getClassLoader does not read it; that method returns
     * ClassLoaderManager's last loader.
     */
    private ClassLoader classLoader;
    public static SpringContainerContextManager getContextManager() {
        return contextManager;
    }
    
    public static SpringContainerContextManager getInstance() {
        
        if(contextManager == null){
        	synchronized(lock) {
        		if(contextManager == null){
        			contextManager = new SpringContainerContextManager();
        		}
        	}
        }
        
        return contextManager;
    }

    public static void setContextManager(SpringContainerContextManager contextManager) {
    	SpringContainerContextManager.contextManager = contextManager;
    }
    
    private BeanFactory factory;
    
    /**
     * Filled in when the instance is constructed: the path of the jar or directory this class was
     * loaded from.
     */
    private String classPathRoot = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
	
    private Resource resource;
    
    
    /**
     * Replaced, together with factory, only when a build succeeds; if the very first build fails,
     * both stay null and the name-listing methods throw NullPointerException.
     */
    ClassPathXmlApplicationContext context;
    
    private SpringContainerContextManager() {
        
        super();
        
        LOGGER.debug("------ SpringContainerContextManager ------");
        LOGGER.debug("SpringContainerContextManager is loaded.....");
        LOGGER.debug("------ SpringContainerContextManager ------");        
        
        createBeanFactory(false);
    }
    
    public ClassLoader getClassLoader() {
		return ClassLoaderManager.getInstance().getLastLoader();
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

    /**
     * Locks on the shared lock object, so refreshes run one at a time.
     */
    public void refresh() {
    	synchronized (lock) {
    		createBeanFactory(true);
    	} 
    }
    
    private String[] getContextFile() {

    	
    	String springContextXml = System.getProperty("spring.container.xml");
        
        if(springContextXml == null)
        {

        	String[] context = {
                ""+ ClassLoaderManager.getInstance().getMetaInf() +"/*container.xml",
                "classpath*:"+ ClassLoaderManager.getInstance().getMetaInf() +"/**/*-default.xml",
                "classpath*:"+ ClassLoaderManager.getInstance().getMetaInf() +"/deploy/**/*.xml",
                "classpath*:"+ ClassLoaderManager.getInstance().getMetaInf() +"/**/*container.xml",
            	"classpath*:**/"+ ClassLoaderManager.getInstance().getMetaInf() +"/**/*container.xml",
            	ClassLoaderManager.getInstance().getMetaInf() +"/*Context.xml",
                "classpath*:**/"+ ClassLoaderManager.getInstance().getMetaInf() +"/**/*Context.xml",
                "classpath*:**/"+ ClassLoaderManager.getInstance().getMetaInf() +"/**/*context.xml",
                "classpath*:"+ ClassLoaderManager.getInstance().getMetaInf() +"/**/*Context.xml",
                "classpath*:"+ ClassLoaderManager.getInstance().getMetaInf() +"/**/*context.xml",
            };
        	
        	
        	return context;
        }
        
        return springContextXml.split(",");
    }
    
    
    private void createBeanFactory(boolean refresh)  {
    	try {
    		if (ClassLoaderManager.getInstance().getLastLoader() != null) {
    			
    			// With a last loader present, XML validation is turned off and bean classes and
    			// context resources load through that loader.
    			context = new ClassPathXmlApplicationContext(getContextFile()) {
					@Override
					protected void initBeanDefinitionReader(
							XmlBeanDefinitionReader reader) {
						super.initBeanDefinitionReader(reader);
						reader.setValidationMode(XmlValidationModeDetector.VALIDATION_NONE);
						reader.setBeanClassLoader(ClassLoaderManager.getInstance().getLastLoader());
						setClassLoader(ClassLoaderManager.getInstance().getLastLoader());
					}
				};
			} else {
				 context = new ClassPathXmlApplicationContext(getContextFile());
			}	
        	LOGGER.debug("#### Container System Init Log : Success to create Spring Bean from ClassPathContext");
            factory = context;
        } catch(Exception e) {
        	e.printStackTrace();
        	LOGGER.debug("#### Container System Init Log : Fail to load Spring Bean from ClassPathContext");
        }
    }
    
    
    /**
     * Each listing method asks the current context. The type-based ones return names of beans
     * assignable to the interface (IService, IProcess) or implementation class given.
     */
    public String[] getBeanNames() {
        return context.getBeanDefinitionNames();
    }
    
    public String[] getIServiceBeanNames() {
        return context.getBeanNamesForType(IService.class);
    }
    
    public String[] getServiceBeanNames() {
        return context.getBeanNamesForType(ServiceImpl.class); 
    }
    
    public String[] getIProcessBeanNames() {
        return context.getBeanNamesForType(IProcess.class);
    }
    
    public String[] getProcessBeanNames() {
        return context.getBeanNamesForType(ProcessImpl.class);
    }
    
    public String[] getSQLBeanNames() {
        return context.getBeanNamesForType(SQLMapperImpl.class);
    }
    
    /**
     * The ToList variants wrap the same arrays with Arrays.asList, so the lists are fixed-size.
     */
    public List<String> getBeanNamesToList() {
        return Arrays.asList(context.getBeanDefinitionNames());
    }
    
    public List<String> getIServiceBeanNamesToList() {
        return Arrays.asList(context.getBeanNamesForType(IService.class));
    }
    
    public List<String> getServiceBeanNamesToList() {
        return Arrays.asList(context.getBeanNamesForType(ServiceImpl.class)); 
    }
    
    public List<String> getIProcessBeanNamesToList() {
        return Arrays.asList(context.getBeanNamesForType(IProcess.class));
    }
    
    public List<String> getProcessBeanNamesToList() {
        return Arrays.asList(context.getBeanNamesForType(ProcessImpl.class));
    }
    
    public List<String> getSQLBeanNamesToList() {
        return Arrays.asList(context.getBeanNamesForType(SQLMapperImpl.class));
    }
    
    
    /**
     * Both branches below do the same lookup; the null-loader branch only adds a debug line. On
     * any exception the context is rebuilt once under the lock and the lookup retried. If that
     * fails too, a message goes to stderr and null is returned; e.g. an unknown name "foo" throws,
     * triggers a rebuild, fails again and gives null.
     */
    public Object getBean(String bean_name) throws Exception {
        
        Object object = null;
        
        try 
        {	
        	if(getClassLoader() == null){
        		LOGGER.debug("##### getBean : ClassLoader is NULL");
        		object = factory.getBean(bean_name);
        	}
        	else{

        			object = factory.getBean(bean_name);

        	}
        	
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	
        	try{
        		// Rebuild the context once and retry the lookup
        		refresh();
        		
        		if(getClassLoader() == null){
            		object = factory.getBean(bean_name);
            	}
            	else{
            		object = factory.getBean(bean_name);
            	}
        	}
            catch(Exception ex)
            {
            	System.err.println("" + bean_name + " Bean does not exist.");
            }
        }
        return object;
    }
    
    public String getClassPathRoot() {
        return classPathRoot;
    }
    
    public BeanFactory getFactory() {
        return factory;
    }
    
    /**
     * Reads the setting from the "config" bean's properties; null when it is absent.
     */
    public String getProperty(String name) throws Exception {
        return SpringContainerPropertySingletone.getInstance().get(name);
    }
    
    public Resource getResource() {
        return resource;
    }
    
    public void setClassPathRoot(String classPathRoot) {
        this.classPathRoot = classPathRoot;
    }
    
    public void setFactory(BeanFactory factory) {
        this.factory = factory;
    }
    
    public void setResource(Resource resource) {
        this.resource = resource;
    }

}
