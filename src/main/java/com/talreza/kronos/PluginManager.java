/*
 * Plugin management component that adds nothing beyond the Kronos lifecycle and Watchable
 * monitoring contracts.
 */
package com.talreza.kronos;

public interface PluginManager extends Kronos, Watchable {

}
