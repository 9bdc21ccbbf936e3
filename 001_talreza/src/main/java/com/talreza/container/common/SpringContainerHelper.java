package com.talreza.container.common;

/**
 * Static entry points to SpringContainerContextManager; the first call builds the container
 * context.
 */
public class SpringContainerHelper
{
    public static Object getBean(String bean_name) throws Exception
    {
        return SpringContainerContextManager.getInstance().getBean(bean_name);
    }
    
    /**
     * Null when the name is absent or the config bean cannot be read.
     */
    public static String getProperty(String name) throws Exception
    {
        return SpringContainerContextManager.getInstance().getProperty(name);
    }
    
    public static void setClassLoader(ClassLoader loader ) {
        SpringContainerContextManager.getInstance().setClassLoader(loader);
    }
}
