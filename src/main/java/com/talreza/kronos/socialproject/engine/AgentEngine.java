/*
 * Declares four no-argument void actions on top of the EngineData slot inherited from Engine.
 */
package com.talreza.kronos.socialproject.engine;

public interface AgentEngine extends Engine {

	void updateProgressInstead();

	void sendMessageInstead();

	void sendEmailInstead();

	void sendReportInstead();

}
