/*
 * Static shortcut to bean lookup in the application context manager.
 */
package com.talreza.container.common;

public class SpringBeanHelper
{
    public static Object getBean(String bean_name) throws Exception
    {
        return SpringApplicationContextManager.getInstance().getBean(bean_name);
    }
}
