/*
 * Holds one output of an activity: its name, code, type, text and path. ProjectOutput extends it
 * with per-project fields.
 */
package com.talreza.kronos.socialproject;

public class Output {

	String OutputName;
	String OutputCode;
	/**
	 * Links this output to an Activity only by matching its ActivityCode text; nothing here checks
	 * that the activity exists.
	 */
	String ActivityCode;
	String OutputType;
	String output;
	String OutputPath;

	public String getOutputPath() {
		return OutputPath;
	}
	public void setOutputPath(String outputPath) {
		OutputPath = outputPath;
	}
	public String getOutputName() {
		return OutputName;
	}
	public void setOutputName(String outputName) {
		OutputName = outputName;
	}
	public String getOutputCode() {
		return OutputCode;
	}
	public void setOutputCode(String outputCode) {
		OutputCode = outputCode;
	}
	public String getActivityCode() {
		return ActivityCode;
	}
	public void setActivityCode(String activityCode) {
		ActivityCode = activityCode;
	}
	public String getOutputType() {
		return OutputType;
	}
	public void setOutputType(String outputType) {
		OutputType = outputType;
	}
	public String getOutput() {
		return output;
	}
	public void setOutput(String output) {
		this.output = output;
	}
}
