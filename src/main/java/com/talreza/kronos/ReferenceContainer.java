/*
 * Points at a container elsewhere: its name, target IP and port, plus the name of the method to
 * reference there.
 */
package com.talreza.kronos;

public interface ReferenceContainer {
    String getReferenceMethod();
    String getTargetContainerName();
    String getTargetIP();
    int getTargetPort();
    void setReferenceMethod(String referenceMethod);
    void setTargetContainerName(String containerName);
    void setTargetIP(String targetIp);
    void setTargetPort(int port);
}
