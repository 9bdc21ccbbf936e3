/*
 * Runs BeanShell scripts and collects their outputs into a single result row. Each evaluation
 * publishes the caller's parameter map as a script variable, runs the script text, and reads back
 * a variable named after the result. doExecute takes its scripts either from the inherited script
 * map or from parallel lists of result names and scripts. All evaluations share one interpreter.
 */
package com.talreza.kronos.business.impl;

import bsh.Interpreter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class JavaProcessImpl extends ScriptProcessImpl {
    
    /**
     * One interpreter serves every call, so variables defined by one script remain visible to
     * later scripts run through this instance.
     */
    Interpreter interpreter = new Interpreter ( ) ;
    
    String parameterName ;
    
    @Override
    public Interpreter getInterpreter ( ) {
        return interpreter ;
    }

    @Override
    public void setInterpreter ( Interpreter interpreter ) {
        this.interpreter = interpreter ;
    }
    
    public String getParameterName ( ) {
        return parameterName ;
    }

    public void setParameterName ( String parameterName ) {
        this.parameterName = parameterName ;
    }
    
    /**
     * Binds the whole parameter map under the name held in parameterName, runs the trimmed script,
     * and returns whatever the script left in the variable called name.
     */
    public Object eval ( String name , String script , Map < String, Object > param ) throws Exception{
        
        getInterpreter ( ).set ( getParameterName ( ) , param );
        getInterpreter ( ).eval ( script . trim ( ) );
        
        return getInterpreter ( ).get ( name );
        
    }
    
    
    @Override
    public  List < Map < String, Object > > doExecute ( Map < String, Object> param ) throws Exception {
        
        List < Map < String, Object > > result = new ArrayList < Map < String, Object > >();
        Map < String, Object > map = new HashMap < String, Object > ();
        
        // The script map takes priority over the lists. Each key serves as both the result name
        // and the variable read back, and scripts run in the map's own iteration order.
        if ( getScriptMap ( ) != null && getScriptMap ( ) . size ( ) > 0 ) {
            
            Set < String > set = getScriptMap ( ) . keySet ( );
            Iterator < String > i = set . iterator ( );
            
            while ( i . hasNext ( ) ) {
                String k = i . next ( );
                String v = getScriptMap ( ) . get ( k );
                
                // Only scripts from the map are passed through utils.bind with the parameters
                // before evaluation.
                String s = utils . bind ( v , param);
                Object o = eval ( k , s , param );
                map . put ( k , o );
                
            }// end while
            
        } else {
        
            // This branch pairs result names and scripts by index, so the script list must be at
            // least as long as the result-name list.
            for ( int i = 0 ; i < getResultName ( ).size ( ) ; i ++ ) {
                
                Object s = eval (
                            getResultName ( ).get ( i ) , 
                            getScript ( ).get ( i ) . trim ( ) , 
                            param 
                        ) ;
                
                map . put ( getResultName ( ).get ( i ), s ) ;
                
            } // end for
            
        }// end if
        
        // Exactly one row is always returned; it is an empty map when there was nothing to run.
        result . add ( map );
        
        return result ;
        
    }
    
}
