package com.talreza.container.common;

import com.talreza.kronos.business.IService;

import java.util.List;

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
     * The List<IService> bean of that name, such as a bot's services under its simple class name;
     * null when there is no such bean.
     */
    @SuppressWarnings("unchecked")
    public static List<IService> getServices(String name) throws Exception
    {
        if (!SpringContainerContextManager.getInstance().getFactory().containsBean(name)) return null;
        return (List<IService>) getBean(name);
    }
    
    /**
     * Null when the name is absent or the config bean cannot be read.
     */
    public static String getProperty(String name) throws Exception
    {
        return SpringContainerContextManager.getInstance().getProperty(name);
    }
    
    /**
     * The setting of that name, or def when it is absent or cannot be read.
     */
    public static String getProperty(String name, String def)
    {
        try {
            String value = getProperty(name);
            return value != null ? value : def;
        } catch (Exception e) {
            return def;
        }
    }
    
    public static void setClassLoader(ClassLoader loader ) {
        SpringContainerContextManager.getInstance().setClassLoader(loader);
    }
}
