/*
 * Picks a remote container for a group by round robin, turns its address into an RMI stub through
 * KronosSingleRegistry, and calls it. Groups arrive as a ReferenceContainerGroup, a List or a
 * comma-joined String, and each path goes through getRMIObject and then invoke(ContainerService,
 * Map). Balancers live in the shared static nameService, one per group key, created on first use
 * and never removed here. When a group-level invoke fails, it clears the whole stub cache, selects
 * again (which moves the rotation on) and tries once more before rethrowing.
 */
package com.talreza.kronos.container.util;

import com.talreza.kronos.ContainerService;
import com.talreza.kronos.ReferenceContainerGroup;
import com.talreza.kronos.service.impl.ContainerResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"unchecked","rawtypes"})
public class KronosRMIUtil {

	static final Logger logger = LoggerFactory.getLogger(KronosRMIUtil.class);		

	// Maps a group key to its balancer; every read and write happens inside loadBalancing(List,
	// String) while holding this map's lock.
	private static HashMap<String,RoundRobin> nameService = new HashMap<String,RoundRobin>();
	// The List and String[] overloads select through nameService instead, keyed by the group's
	// contents.
	private static RoundRobin roundRobin = new RoundRobin(); 


	// Returns one container entry exactly as stored in the group, without splitting it.
	public static String getContainerName(ReferenceContainerGroup referenceGroup){
		return loadBalancing(referenceGroup.getContainers(),referenceGroup.getName());  // Round-Robin ==> RMI Container Name
	}	

	// Each container entry is a comma-joined host, port and name string; the chosen one is split
	// into the three parts getRMIObject(String[]) expects, so "a,1099,svc" becomes
	// ["a","1099","svc"]. Returns null only when the balancer returns null.
	public static String[] selectReferenceContainer(ReferenceContainerGroup referenceGroup){
		logger.debug("========== Reference Container Group info =============");
		logger.debug("ReferenceContainerGroup is Null ? : " + (referenceGroup==null?"NULL":referenceGroup.getName()  ));
		if(referenceGroup!=null){
			logger.debug("ReferenceContainerGroup's Containers is Null ? : " + (referenceGroup.getContainers()==null?"NULL" : referenceGroup.getContainers().size()));
		}
		logger.debug("========== Reference Container Group info =============");
		String selectedContainer = loadBalancing(referenceGroup.getContainers(),referenceGroup.getName());  // Round-Robin
		if(selectedContainer!=null) {
			return selectedContainer.split(",");	
		}
		return null;
	}	

	public static ContainerService getRMIObject(String[] containerInfo) throws Exception{

		ContainerService service = null;		
		Object object = null;

		try{

			if (null != containerInfo) {
				String rmiUrl = "rmi://" + containerInfo[0].trim() + ":" + containerInfo[1].trim() + "/" + containerInfo[2].trim();				
				object = KronosSingleRegistry.getInstance().getObject(rmiUrl);   // 이 부분이 connect 를 건다
				service = (ContainerService) object;

				/**								 
				 * RMI Call 
				 */
				try{
					// hello() acts as a liveness probe on a possibly cached stub. If it throws,
					// including a NullPointerException when the lookup returned null, the whole
					// cache is cleared and the stub is fetched again, and this second stub is not
					// probed.
					logger.debug("Re-handshake!!!!! :" + service.hello()); // NPE 예외처리
				}catch(Exception e){ 
					logger.error("RMIException occured... , Reconnection RMI : " +rmiUrl,e);
					/*************
					 * 문제 발생시 VO에서 받은이름으로 다시한번 조회
					 * ***********/				
					KronosSingleRegistry.getInstance().refresh();	
					if (  null != containerInfo ) {						
						object = KronosSingleRegistry.getInstance().getObject(rmiUrl);   // 이 부분이 connect 를 건다
						service = (ContainerService) object;		
					}
				}								
			}
		}catch(Exception e){
			// Reached when the URL cannot be built (for example, fewer than three elements) or the
			// lookup throws. The cache is cleared and one more lookup is made, and if that throws,
			// the new exception propagates.
			logger.error("message", e);
			/*************
			 * 문제 발생시 VO에서 받은이름으로 다시한번 조회
			 * ***********/
			try{
				KronosSingleRegistry.getInstance().refresh();	
				if (  null != containerInfo ) {
					String rmiUrl = "rmi://" + containerInfo[0].trim() + ":" + containerInfo[1].trim() + "/" + containerInfo[2].trim();					
					object = KronosSingleRegistry.getInstance().getObject(rmiUrl);   // 이 부분이 connect 를 건다
					service = (ContainerService) object;		
				}
			}catch(Exception ee){
				logger.error("retry", e);

				throw ee;
			}
		}

		return service;	

	}		

	// The string goes unchanged to the registry as the lookup URL. On failure the cache is cleared
	// and one more lookup is made, and if that fails the first exception is rethrown, not the
	// retry's.
	public static ContainerService getRMIObject(String containerInfo) throws Exception{

		ContainerService service = null;		
		Object object = null;

		try{

			if (null != containerInfo) {
				object = KronosSingleRegistry.getInstance().getObject(containerInfo);   // 이 부분이 connect 를 건다
				service = (ContainerService) object;				
			}
		}catch(Exception e){
			logger.error("message", e);
			/*************
			 * 문제 발생시 VO에서 받은이름으로 다시한번 조회
			 * ***********/
			try{
				KronosSingleRegistry.getInstance().refresh();	
				if (  null != containerInfo ) {										
					object = KronosSingleRegistry.getInstance().getObject(containerInfo);   // 이 부분이 connect 를 건다
					service = (ContainerService) object;		
				}
			}catch(Exception ee){
				logger.error("retry", ee);
				throw e;
			}
		}

		return service;	

	}			

	// Calls the remote flow on the same stub up to twice with no new lookup; if both calls fail,
	// the errors are only logged and null is returned.
	public static ContainerResult invoke(List<String> flow, ContainerService containerService,Map<String,Object> parameter) throws Exception{
		ContainerResult containerResult = null;
		try{
			containerResult = containerService.invoke(flow, parameter);
		}catch(Exception e){
			logger.error("message", e);
			
			/*************
			 * 문제 발생시 한번 더 호출
			 * ***********/
			try{
				containerResult = containerService.invoke(flow, parameter);		
			}catch(Exception ee){
				logger.error("retry", ee);
			}			
		}
		return containerResult;		
	}		


	// The retry re-runs selection, which advances the group's rotation, so with containers [A, B]
	// a failure on A is retried on B. Errors from the first selection, which runs before the try,
	// propagate directly.
	public static ContainerResult invoke(ReferenceContainerGroup referenceGroup , Map<String,Object> parameter) throws Exception{
		ContainerResult result = null;
		String[] ref = selectReferenceContainer(referenceGroup);
		try{
			result = KronosRMIUtil.invoke(KronosRMIUtil.getRMIObject(ref), parameter);
		}catch (Exception e){
			try{
				logger.debug("RMI Invoke Error : " + e.toString());
				KronosSingleRegistry.getInstance().refresh();
				ref = selectReferenceContainer(referenceGroup);		
				result = KronosRMIUtil.invoke(KronosRMIUtil.getRMIObject(ref), parameter);		
			}catch(Exception ee){
				throw ee;
			}				
		}
		return result;		

	}

	// Each comma-separated piece must be a complete lookup URL, because the chosen piece goes to
	// getRMIObject(String). A string whose only comma is at index 0 fails the indexOf test and is
	// used whole.
	public static ContainerResult invoke(String groups , Map<String,Object> parameter) throws Exception{
		ContainerResult result = null;
		String url = null;

		/*
		 * 그룹이면 string,string 으로 오기때문에 다시 분리
		 */
		if(groups.indexOf(",") > 0){					
			// "a,b" splits to [a, b], whose key "[a, b]" matches what List.toString gives for the
			// same names, so this path and invoke(List) share one rotation.
			url = loadBalancing(groups.split("[,]"));
		}else{
			url = groups;																																										
		}

		try{
			result = KronosRMIUtil.invoke(KronosRMIUtil.getRMIObject(url), parameter);
		}catch (Exception e){
			try{
				logger.debug("RMI Invoke Error : " + e.toString());
				KronosSingleRegistry.getInstance().refresh();

				if(groups.indexOf(",") > 0){					
					url = loadBalancing(groups.split("[,]"));
				}else{
					url = groups;																																										
				}

				result = KronosRMIUtil.invoke(KronosRMIUtil.getRMIObject(url), parameter);						
			}catch(Exception ee){
				throw ee;
			}				
		}
		return result;		

	}

	/**
	 * 한번 호출하고 실패하면 레지스트리를 비운 뒤 한번 더 호출한다.
	 */
	public static ContainerResult invoke(List<String> groups , Map<String,Object> parameter) throws Exception{
		ContainerResult result = null;
		// A one-element list is used directly and never enters the balancer.
		String url = groups.size()==1? groups.get(0) : loadBalancing(groups);
		// The first failure can come from either the lookup or the remote call, and either one
		// leads to the single retry below.
		try{
			logger.debug("[RMIUtil] RMI Call : " + parameter);
			result = KronosRMIUtil.invoke(KronosRMIUtil.getRMIObject(url), parameter);
			logger.debug("[RMIUtil] RMI Call Success !!!");			
		}catch (Exception e){
			try{					
				logger.debug("[RMIUtil] RMI Invoke Error : " + e.toString());				
				logger.debug("[RMIUtil] RMI Retry");
				KronosSingleRegistry.getInstance().refresh();
				url = groups.size()==1? groups.get(0) : loadBalancing(groups);
				result = KronosRMIUtil.invoke(KronosRMIUtil.getRMIObject(url), parameter);
				logger.debug("[RMIUtil] RMI Retry Success !!");				
			}catch(Exception ee){		
				logger.debug("[RMIUtil] RMI Retry Error !! : "+e.toString());
				throw ee;
			}				
		}
		return result;		

	}		

	// Failures are logged with the container name and the parameters, then rethrown unchanged. If
	// gathering that log detail throws, for instance because containerService is null, that second
	// error is printed and dropped.
	public static ContainerResult invoke(ContainerService containerService,Map<String,Object> parameter) throws Exception{
		ContainerResult containerResult = null;
		try{
			containerResult = containerService.invoke(parameter);
			return containerResult;
		}catch(Exception e){
			logger.error("message", e);
			logger.debug("["+KronosRMIUtil.class.getName()+"] : RMI Invoke Error , result will be NULL : " + e.toString());
			try{
				logger.debug("["+KronosRMIUtil.class.getName()+"] : Reference Container : " + containerService.getContainer().getName());
				logger.debug("["+KronosRMIUtil.class.getName()+"] : Parameter : " + parameter );
			}catch(Exception ee){
				ee.printStackTrace();
				logger.debug("["+KronosRMIUtil.class.getName()+"] : RMI Parameter seems to be NULL : " + e.toString());
			}
			throw e;
		}
	}		

	// Java picks this overload over the Map one only when the argument's static type is not Map.
	// The argument is cast to Map, and any failure, including a ClassCastException, is logged and
	// returns null with no retry.
	public static ContainerResult invoke(ContainerService containerService,Object parameter) throws Exception{
		try{
			return containerService.invoke((Map)parameter);
		}catch(Exception e){
			logger.error("message", e);
			return null;
		}
	}		

	/**
	 * 	SIMPLE RMI ROUND ROBIN
	 * @param group, 로드밸런싱 할 컨테이너 그룹
	 * @param groupName,  그룹에 대한 명칭
	 */
	public static String loadBalancing(List<String> group , String groupName){		
		String rc = null;
		synchronized(nameService){
		// A name already registered keeps its first balancer and ignores the group passed now, so
		// changing a group's members under the same name has no effect here.
		if(nameService.containsKey(groupName)){
			RoundRobin rr = nameService.get(groupName);

			// next() on an empty group throws NoSuchElementException; in this branch it is printed
			// and null is returned.
			try{
				synchronized(rr){
					rc = rr.next(); 
				}			
			}catch(Exception e){
				e.printStackTrace();
			}

		}else{
			// The balancer keeps the caller's list itself, not a copy, so later structural changes
			// to that list can make next() throw. An empty group makes the next() below throw out
			// of this method.
			RoundRobin rr = new RoundRobin(group);
			if(!nameService.containsKey(groupName)){  // 이미 등록된 그룹은 덮어쓰지 않음
				nameService.put(groupName,rr);
			}
			rc = rr.next(); 
		}
		}
		return rc;
	}	
	/**
	 * 	
	 * RMI ROUND ROBIN
	 * @param group, 로드밸런싱 할 컨테이너 그룹
	 */
	public static String loadBalancing(List<String> group){	

		// Each distinct group gets its own balancer in nameService, keyed by the group's contents,
		// so the result always comes from the given group.
		String rc = null;
		// Exceptions from the two-argument call, such as an empty group on first use, are printed
		// and return null.
		try{
			synchronized(roundRobin){
				rc = loadBalancing(group, group.toString());
			}			
		}catch(Exception e){
			e.printStackTrace();
		}


		return rc;
	}	

	public static String loadBalancing(String[] group){	

		String rc = null;
		// Arrays.asList is backed by the array, so the new balancer shares it. The key
		// Arrays.toString gives, such as "[a, b]", matches List.toString for the same names.
		try{
			synchronized(roundRobin){
				rc = loadBalancing(Arrays.asList(group), Arrays.toString(group));
			}			
		}catch(Exception e){
			e.printStackTrace();
		}


		return rc;
	}	
}
