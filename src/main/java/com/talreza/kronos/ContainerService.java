/*
 * Remote contract, usable over Java RMI since it extends Remote, for greeting a container service,
 * reading or replacing its Container, and invoking it with a raw object, a parameter map, or a map
 * plus a member order.
 */
package com.talreza.kronos;

import com.talreza.kronos.service.impl.ContainerResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ContainerService extends Remote {
    String ContainerRegistryName = "ContainerServiceRegistry";
    String hello() throws RemoteException, Exception;
    Container getContainer() throws RemoteException, Exception;
    Object invoke(Object paramsOrStream) throws RemoteException, Exception;
    ContainerResult invoke(Map<String, Object> params) throws RemoteException, Exception;
    /**
     * The list carries an ordering of member names, which the Map argument alone cannot express.
     */
    ContainerResult invoke(List<String> orderMembers, Map<String, Object> params) throws RemoteException, Exception;
    void setContainer(Container container) throws RemoteException, Exception;
}
