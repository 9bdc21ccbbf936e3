/*
 * Interactive console client for a Kronos server over JMX. main connects through RMI, builds
 * proxies for the engine status, system status and container manager beans, and stores them in
 * static fields. It then loops over a numbered menu read from standard input, dispatching to one
 * commander method per choice. Parse and remote errors inside an iteration are caught by that
 * loop, which reprints the menu.
 */
package com.talreza.kronos.client;

import com.talreza.kronos.ContainerManagerMBean;
import com.talreza.kronos.EngineStatusMBean;
import com.talreza.kronos.SystemStatusMBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KronosClient {

	final static Logger logger = LoggerFactory.getLogger(KronosClient.class);

	/**
	 * One Scanner over System.in is shared by every prompt; closing it on quit also closes
	 * System.in.
	 */
	private static Scanner sc = new Scanner(System.in);
	/**
	 * Refreshed from the server by main and by each container-listing commander before use.
	 */
	private static String[] containerList = null;
	private static EngineStatusMBean engineMBean = null;
	private static SystemStatusMBean systemMBean = null;
	private static ContainerManagerMBean containerMBean = null;

	/**
	 * Lists containers numbered from 1 and adds one extra number for all of them. For example,
	 * with two containers, 1 and 2 select by name and 3 selects startAll or stopAll.
	 */
	public static void containerCommander(ContainerManagerMBean containerMBean) {

		Map<Integer, String> containerMap = new HashMap<Integer, String>();

		System.out.println("-------------------------------------------");
		System.out.println("      Container Commander");
		System.out.println("-------------------------------------------");

		containerList = containerMBean.getContainerList();

		int idx = 1;
		for (String list : containerList) {
			// Each entry is expected as "name,description"; an entry without a comma makes ctn[1]
			// throw, and that exception reaches main's loop.
			String[] ctn = list.split("[,]");
			System.out.println("	" + idx + ". " + ctn[0] + " - " + ctn[1]);
			containerMap.put(idx++, ctn[0]);
		}

		System.out.println("	" + (containerList.length + 1) + ". All Container");
		containerMap.put(containerList.length + 1, "All Container");

		System.out.println("-------------------------------------------");
		System.out.print("	Choose the menu: ");
		String num = sc.nextLine();
		// Non-numeric input throws NumberFormatException here, which main's loop reports as wrong
		// input.
		int menu = Integer.parseInt(num);

		System.out.println("-------------------------------------------");
		// A number outside the listed range prints "null" as the container name.
		System.out.println("      " + containerMap.get(menu) + "  Container startup/shutdown");
		System.out.println("-------------------------------------------");
		System.out.println("	1. Startup : " + containerMap.get(menu));
		System.out.println("	2. Shutdown : " + containerMap.get(menu));
		System.out.println("-------------------------------------------");
		System.out.print("	Choose the menu: ");
		String num2 = sc.nextLine();
		int menu2 = Integer.parseInt(num2);

		try {

			// A second choice other than 1 or 2 performs no action in either branch.
			if (menu == containerList.length + 1) { // all

				if (menu2 == 1) { //startup
					containerMBean.startAll();
				} else if(menu2 == 2) { //shutdown
					containerMBean.stopAll();
				}
				
			} else { // each

				if (menu2 == 1) { //startup
					containerMBean.startContainer(containerMap.get(menu));
				} else if(menu2 == 2) { //shutdown
					containerMBean.stopContainer(containerMap.get(menu));
				}
				
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			
		}

	}

	public static int displayMenu() {

		System.out.println("===========================================");
		System.out.println("      Kronos Engine Client");
		System.out.println("===========================================");
		System.out.println("	1. Engine Status Information");
		System.out.println("	2. System Status Information");
		System.out.println("	3. Container Operation");
		System.out.println("	4. Exit");
		System.out.println("===========================================");
		System.out.print("\n	Choose the menu: ");

		// A NumberFormatException from a non-numeric choice propagates to main.
		String num = sc.nextLine();
		return Integer.parseInt(num);

	}

	/**
	 * Reads the container list through the static containerMBean field rather than a parameter, so
	 * main must have connected first.
	 */
	public static void engineStatusCommander(EngineStatusMBean engineMBean) {

		Map<Integer, String> containerMap = new HashMap<Integer, String>();
		containerList = containerMBean.getContainerList();

		System.out.println("-------------------------------------------");
		System.out.println("      Engine Status Information");
		System.out.println("-------------------------------------------");

		int idx = 1;
		for (String list : containerList) {
			String[] ctn = list.split("[,]");
			System.out.println("	" + idx + ". " + ctn[0] + " - " + ctn[1]);
			containerMap.put(idx++, ctn[0]);
		}

		System.out.println("	" + (containerList.length + 1) + ". All Container");
		containerMap.put(containerList.length + 1, "All Container");

		System.out.println("-------------------------------------------");
		System.out.print("	Choose the menu: ");
		String num = sc.nextLine();
		int menu = Integer.parseInt(num);

		System.out.println("-------------------------------------------");
		System.out.println("	Menu: " + menu);
		System.out.println("-------------------------------------------");

		// The extra number shows every container's status; any other number prints the chosen name
		// and asks the engine bean for that container's status.
		if (menu == containerList.length + 1) { // all
			System.out.println("" + engineMBean.displayAllContainerStatus());
		} else { // each
			System.out.println("" + containerMap.get(menu));
			System.out.println("" + engineMBean.displayContainerStatus(containerMap.get(menu)));
		}

	}

	/**
	 * Host and port default to localhost:1617. A system property overrides the default and an
	 * environment variable overrides both; for example, -Dclient.port=2000 together with an
	 * environment value of 3000 gives port 3000.
	 */
	public static void main(String[] args) {

		String host = "localhost";
		if (System.getProperty("client.host") != null)
			host = System.getProperty("client.host");

		if (System.getenv("client.host") != null)
			host = System.getenv("client.host");

		int port = 1617;
		if (System.getProperty("client.port") != null)
			port = Integer.parseInt(System.getProperty("client.port"));

		if (System.getenv("client.port") != null)
			port = Integer.parseInt(System.getenv("client.port"));

		String url = "service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi";

		JMXConnector jmxConnector = null;

		try {

			System.out.println("url: " + url);

			JMXServiceURL serviceUrl = new JMXServiceURL(url);
			jmxConnector = JMXConnectorFactory.connect(serviceUrl, null);
			MBeanServerConnection mbeanConn = jmxConnector.getMBeanServerConnection();

			ObjectName engineMBeanName = new ObjectName("Kronos:name=EngineStatusBean");
			engineMBean = JMX.newMBeanProxy(mbeanConn, engineMBeanName, EngineStatusMBean.class, true);

			ObjectName sysMBeanName = new ObjectName("Kronos:name=SystemStatusBean");
			systemMBean = JMX.newMBeanProxy(mbeanConn, sysMBeanName, SystemStatusMBean.class, true);

			ObjectName contMBeanName = new ObjectName("Kronos:name=ContainerBean");
			// The container manager uses an MXBean proxy, while the two status beans use standard
			// MBean proxies.
			containerMBean = JMX.newMXBeanProxy(mbeanConn, contMBeanName, ContainerManagerMBean.class, true);

			// Any failure while connecting, building proxies or running this first remote call
			// prints the error and exits with status -1.
			containerList = containerMBean.getContainerList();

		} catch (Exception e) {

			e.printStackTrace();
			System.err.println("Connection Error!!");
			System.exit(-1);

		}

		// Runs until the user confirms quitting. An exception from any commander, including a
		// remote failure, prints "Wrong Input!" and restarts the menu.
		while (true) {
			int num = 0;
			try {
				num = displayMenu();
				if (num == 1) {
					engineStatusCommander(engineMBean);
				} else if (num == 2) {
					systemStatusCommander(systemMBean);
				} else if (num == 3) {
					containerCommander(containerMBean);
				} else if (num == 4) {

					System.out.println("Do you really want to quit? [Y/N]");
					String yn = sc.nextLine();
					// Only "Y" or "y" quits; the scanner and the connector are closed before
					// exiting with status -1.
					if (yn.equalsIgnoreCase("Y")) {
						try {
							sc.close();
							jmxConnector.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

						System.exit(-1);

					} else {
						continue;
					}

				}
			} catch (Exception e) {

				System.out.println("Wrong Input! Please try again...");

			}

		}

	}

	/**
	 * Prints the text that the system status bean returns unchanged.
	 */
	public static void systemStatusCommander(SystemStatusMBean systemMBean) {

		System.out.println("### System Status Information ###");
		System.out.println("" + systemMBean.displaySystemInfo());

	}

}
