/*
 * Loads a chat channel's social-project chain from the database and creates whichever link is
 * missing first. The chain runs from channel to team with members and roles, then the project
 * record, the methodology with its phases, activities, outputs and roles, and finally the
 * schedules. load drives it: each private load step fetches a named SQL mapper from
 * SpringContainerHelper, runs it on this loader's data source and turns the rows into domain
 * objects. When a step returns null, the matching create step writes the missing record and load
 * starts over from the channel. Creation steps are linked by generated codes: createChannel stores
 * a new TeamCode, and buildTeam builds the team under that code and links it to the PMCode
 * returned by createProject. Once schedules exist, executeSchedule assigns the caller's role and
 * runs the schedule query, and the engine, if set, receives the project.
 */
package com.talreza.kronos.socialproject.engine.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.IService;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.business.util.SEQUtil;
import com.talreza.kronos.socialproject.Activity;
import com.talreza.kronos.socialproject.Channel;
import com.talreza.kronos.socialproject.Member;
import com.talreza.kronos.socialproject.Methodology;
import com.talreza.kronos.socialproject.Output;
import com.talreza.kronos.socialproject.Phase;
import com.talreza.kronos.socialproject.ProjectManagement;
import com.talreza.kronos.socialproject.Role;
import com.talreza.kronos.socialproject.Schedule;
import com.talreza.kronos.socialproject.SocialProjectLoader;
import com.talreza.kronos.socialproject.Team;
import com.talreza.kronos.socialproject.engine.SPEngine;
import com.talreza.sp.api.common.NetUtil;
import com.talreza.sp.clark.util.DateUtil;
import com.talreza.sp.clark.util.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.dbcp2.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocialProjectLoaderImpl implements SocialProjectLoader {

	/**
	 * Progress flags: load clears the matching one just before each of its five creation steps
	 * (channel, team, project, methodology, schedule) and never sets any to true.
	 * initedProjectManagement and assignedRole are not touched by load at all and change only
	 * through their setters.
	 */
	boolean createdChannel;
	boolean initedProjectManagement;
	boolean assignedRole;
	boolean createdSchedule;
	boolean selectedMethodology;
	boolean createdProject;
	boolean buildTeam;

	static Logger logger = LoggerFactory.getLogger(SocialProjectLoaderImpl.class);

	/**
	 * Caller-supplied options, read only by createProject: StartDateTime and EndDateTime, used
	 * only when both are present, and otherwise ProjectPeriod to size the end date.
	 */
	Map<String, Object> parameter;
	BasicDataSource dataSource;
	/**
	 * Notice from the last creation step load ran. It keeps its previous value when a pass finds
	 * the whole chain already present.
	 */
	String message;
	/**
	 * Base URL for createScheduleWithTrinity, shared by both the CreateWBSUrl and the HelperUrl
	 * accessor pairs.
	 */
	String createWBSUrl;

	/**
	 * Optional; when set, load hands it each fully loaded project through newProject.
	 */
	SPEngine engine;

	@Override
	public BasicDataSource getDataSource() {
		return dataSource;
	}

	@Override
	public void setDataSource(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public SPEngine getEngine() {
		return engine;
	}

	public void setEngine(SPEngine engine) {
		this.engine = engine;
	}

	@Override
	public String getCreateWBSUrl() {
		return createWBSUrl;
	}

	@Override
	public void setCreateWBSUrl(String createWBSUrl) {
		this.createWBSUrl = createWBSUrl;
	}

	/**
	 * Alias of setCreateWBSUrl: both write the same field, so whichever of the two is called last
	 * wins.
	 */
	@Override
	public void setHelperUrl(String createWBSUrl) {
		this.createWBSUrl = createWBSUrl;
	}

	@Override
	public String getHelperUrl() {
		return createWBSUrl;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Map<String, Object> getParameter() {
		return parameter;
	}

	@Override
	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	public boolean isCreatedChannel() {
		return createdChannel;
	}

	public void setCreatedChannel(boolean createdChannel) {
		this.createdChannel = createdChannel;
	}

	public boolean isCreatedProject() {
		return createdProject;
	}

	public void setCreatedProject(boolean createdProject) {
		this.createdProject = createdProject;
	}

	public boolean isInitedProjectManagement() {
		return initedProjectManagement;
	}

	public void setInitedProjectManagement(boolean initedProjectManagement) {
		this.initedProjectManagement = initedProjectManagement;
	}

	public boolean isAssignedRole() {
		return assignedRole;
	}

	public void setAssignedRole(boolean assignedRole) {
		this.assignedRole = assignedRole;
	}

	public boolean isCreatedSchedule() {
		return createdSchedule;
	}

	public void setCreatedSchedule(boolean createdSchedule) {
		this.createdSchedule = createdSchedule;
	}

	public boolean isSelectedMethodology() {
		return selectedMethodology;
	}

	public void setSelectedMethodology(boolean selectedMethodology) {
		this.selectedMethodology = selectedMethodology;
	}

	public boolean isBuildTeam() {
		return buildTeam;
	}

	public void setBuildTeam(boolean buildTeam) {
		this.buildTeam = buildTeam;
	}

	@Override
	public void unLoad(String vendor, String channelId, String botName) throws Exception {

		// Clears the stored project data for one channel through the emptifyProjectManagement
		// service. Unlike the load steps, any exception propagates to the caller.
		IService service = (IService) SpringContainerHelper.getBean("emptifyProjectManagement");

		Map<String, Object> p = new HashMap<>();
		p.put("Vendor", vendor);
		p.put("ChannelId", channelId);
		p.put("BotName", botName);

		service.setDataSource(getDataSource());
		service.execute(p);
	}

	/**
	 * Builds the chain channel, team, project management, methodology, schedules. The first
	 * missing link is created, then this method calls itself again. No Exception escapes, since
	 * every one is logged here. After a creation step the caller gets the channel of the nested
	 * load. The message field ends up holding the text of the last creation step performed.
	 */
	@Override
	public Channel load(String vendor, String channelId, String botName, String id) throws Exception {

		Channel channel = null;

		// Each missing part is created on the fly, then loading is retried
		try {

			logger.info("channel start ok!!!!");
			// Every pass, including each nested one after a creation step, starts again from the
			// channel row, so a newly created chain is read back from the database rather than
			// taken from objects built here.
			channel = loadChannel(vendor, channelId, botName);
			logger.info("channel ok!!!!");

			if (channel != null) {

				logger.info("loadAndCreateMember start ok!!!!");
				// Runs on every pass. It inserts the caller's account as a channel member only
				// when checkChannelMember finds none, so repeated passes do not insert it again.
				loadAndCreateMember(vendor, channelId, botName, id);
				logger.info("loadAndCreateMember ok!!!!");

				logger.info("Building.. team member...");
				// buildTeamMember has no catch of its own. If it throws, control jumps to the
				// catch below with channel already assigned, so the caller gets the bare channel
				// without a team.
				buildTeamMember(channel);
				logger.info("Building team member ok....");

				logger.info("team start ok!!!!");
				Team team = loadTeam(channel);
				logger.info("team ok!!!!");

				if (team != null) {
					channel.setTeam(team);

					logger.info("projectManagement start ok!!!!");
					ProjectManagement projectManagement = loadProjectManagement(team);
					logger.info("projectManagement ok!!!!");

					if (projectManagement != null) {
						team.setProjectManagement(projectManagement);
						projectManagement.setTeam(team);

						logger.info("methodology start ok!!!!");
						Methodology methodology = loadMethodology(projectManagement);
						logger.info("methodology ok!!!!");

						if (methodology != null) {
							projectManagement.setMethodology(methodology);

							logger.info("schedules start ok!!!!");
							List<Schedule> schedules = loadSchedule(projectManagement);
							logger.info("schedules ok!!!!");

							if (schedules != null) {
								projectManagement.setSchedules(schedules);

								// executeSchedule returns null when it fails, and that null is
								// still stored on the channel. If the team re-read below finds no
								// single row, the resulting exception lands in the catch, so the
								// channel comes back without a schedule result and the engine is
								// not called.
								List<Map<String, Object>> result = executeSchedule(id, channel, projectManagement, schedules);
								// The members are read again, so the team shows the role assignRole gave.
								team.setMembers(loadTeam(channel).getMembers());

								logger.info("======== Execute Schedule Result ==============");
								logger.info("" + result);
								logger.info("======== Execute Schedule Result ==============");

								channel.setScheduleResult(result);

								if (getEngine() != null) {
									getEngine().newProject(projectManagement);
								}

							} else {
								setCreatedSchedule(false);
								// createSchedule logs and swallows its own errors, so the nested
								// load runs in any case and decides again from what the database
								// now holds.
								createSchedule(projectManagement);
								setMessage("DUNA creates WBS for Social Project");
								channel = load(vendor, channelId, botName, id);
							}

						} else {
							setSelectedMethodology(false);
							// selectMethodology passes only the PMCode. The nested load re-reads
							// the project row, so the MethodologyCode it uses is the one the query
							// stored.
							selectMethodology(projectManagement);
							setMessage("DUNA applies methodology to your Project for Social Project");
							channel = load(vendor, channelId, botName, id);
						}
					} else {
						setCreatedProject(false);
						// The PMCode returned here is discarded; the nested load reads the team
						// row again and takes the PMCode from it.
						createProject(team);
						setMessage("DUNA creates your Project for Social Project");
						channel = load(vendor, channelId, botName, id);
					}
				} else {
					setBuildTeam(false);
					// buildTeam also creates the project and links its PMCode to the team, so this
					// single branch covers both the team and project links.
					buildTeam(channel);
					setMessage("DUNA builds your team for Social Project");
					channel = load(vendor, channelId, botName, id);
				}
			} else {
				setCreatedChannel(false);
				// Unlike the other branches, the channel is checked before recursing. If
				// createChannel left no single matching row, the nested load is skipped and null
				// is returned.
				createChannel(vendor, channelId, botName);
				setMessage("DUNA creates your channel for Social Project");
				if (loadChannel(vendor, channelId, botName) != null) {
					channel = load(vendor, channelId, botName, id);
				}
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

		return channel;
	}

	@Override
	public List<Map<String, Object>> getSchedule(String pmCode) throws Exception {

		// Runs the same loadSchedule query as the private loader, but returns the raw rows keyed
		// by column name and lets exceptions reach the caller.
		SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("loadSchedule");
		Map<String, Object> p = new HashMap<>();
		p.put("PMCode", pmCode);
		mapper.setDataSource(getDataSource());
		List<Map<String, Object>> result = mapper.execute(p);

		logger.info("getSchedule [" + result + "]");

		return result;
	}

	private List<Schedule> loadSchedule(ProjectManagement projectManagement) {
		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("loadSchedule");
			Map<String, Object> p = new HashMap<>();
			p.put("PMCode", projectManagement.getPMCode());
			mapper.setDataSource(getDataSource());
			List<Map<String, Object>> result = mapper.execute(p);
			logger.info("loadSchedule [" + result + "]");
			// Only a non-empty result replaces the schedule list. With no rows, the list already
			// on projectManagement is returned as it stands, and load reads a null return as no
			// WBS yet.
			if (result != null && result.size() > 0) {
				projectManagement.setSchedules(new ArrayList<>());
				result.forEach(m -> {
					Schedule schedule = new Schedule();

					schedule.setPMCode((String) m.get("PMCode"));
					schedule.setScheduleCode((String) m.get("ScheduleCode"));
					// Progress and ActivityDuration arrive as strings and are parsed here. A
					// malformed or missing value throws out of forEach into the outer catch, and
					// the schedules added before that row are kept.
					schedule.setProgress(Double.parseDouble((String) m.get("Progress")));
					try {
						// A date that fails to parse is only logged: that date stays unset, but
						// the row is still added.
						schedule.setStartDateTime(DateUtil.getCommonDate(m.get("StartDateTime")));
					} catch (ParseException e1) {
						System.out.println(Utils.exceptionToString(e1));
						logger.info(Utils.exceptionToString(e1));
					}
					
					try {
						schedule.setEndDateTime(DateUtil.getCommonDate(m.get("EndDateTime")));
					} catch (ParseException e1) {
						System.out.println(Utils.exceptionToString(e1));
						logger.info(Utils.exceptionToString(e1));
					}
					schedule.setProjectActivityCode((String) m.get("ProjectActivityCode"));
					schedule.setStatus((String) m.get("Status"));
					schedule.setActivityDuration(Integer.parseInt((String) m.get("ActivityDuration")));

					projectManagement.getSchedules().add(schedule);
				});
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		return projectManagement.getSchedules();
	}

	private Methodology loadMethodology(ProjectManagement projectManagement) {
		Methodology method = null;

		try {
			// The map p is shared by every nested query below and keeps growing, since PhaseCode,
			// ActivityCode and RoleCode are added and overwritten as the loops advance. Each later
			// query therefore also receives keys left over from earlier iterations. For example,
			// getOutputs for the second activity still sees the last RoleCode of the first
			// activity.
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("loadMethodology");
			Map<String, Object> p = new HashMap<>();
			p.put("MethodologyCode", projectManagement.getMethodologyCode());
			mapper.setDataSource(getDataSource());
			List<Map<String, Object>> result = mapper.execute(p);
			logger.info("loadMethodology [" + result + "]");
			// Exactly one methodology row is required. Zero or several rows leave method null,
			// which sends load into selectMethodology.
			if (result != null && result.size() == 1) {
				method = new Methodology();
				method.setMethodologyCode((String) result.get(0).get("MethodologyCode"));
				method.setMethodologyName((String) result.get(0).get("MethodologyName"));
				projectManagement.setMethodology(method);

				mapper = (SQLMapperImpl) SpringContainerHelper.getBean("getPhases");
				mapper.setDataSource(getDataSource());
				// getPhases runs with the same map, so it receives the same MethodologyCode.
				result = mapper.execute(p);
				logger.info("getPhases [" + result + "]");
				if (result != null && result.size() > 0) {
					method.setPhases(new ArrayList<>());
					String code = method.getMethodologyCode();
					List<Phase> phases = method.getPhases();
					result.forEach(m -> {
						// Each phase is appended before its activities are queried, so a failing
						// activity query still leaves the phase in the list, only without
						// activities.
						Phase phase = new Phase();
						phase.setMethodologyCode(code);
						phase.setPhaseCode((String) m.get("PhaseCode"));
						phase.setPhaseName((String) m.get("PhaseName"));
						phase.setPhaseSeq((String) m.get("PhaseSeq"));
						phases.add(phase);

						SQLMapperImpl mapperPhaseProc;
						try {
							mapperPhaseProc = (SQLMapperImpl) SpringContainerHelper.getBean("getActivities");
							p.put("PhaseCode", phase.getPhaseCode());
							mapperPhaseProc.setDataSource(getDataSource());
							List<Map<String, Object>> result2 = mapperPhaseProc.execute(p);
							logger.info("getActivities [" + result2 + "]");
							if (result2 != null && result2.size() > 0) {
								phase.setActivities(new ArrayList<>());
								result2.forEach(am -> {
									Activity activity = new Activity();

									// The activity is added to the phase first and filled
									// afterwards. A failure in the outputs or roles lookups below
									// is caught separately and leaves the activity in place with
									// the fields already set.
									phase.getActivities().add(activity);

									activity.setActivityCode((String) am.get("ActivityCode"));
									activity.setActivityName((String) am.get("ActivityName"));
									activity.setActivitySeq((String) am.get("ActivitySeq"));
									activity.setDuration((String) am.get("Duration"));
									activity.setPhaseCode((String) am.get("PhaseCode"));
									activity.setUnit((String) am.get("Unit"));

									try {
										SQLMapperImpl mapperActivityProc = (SQLMapperImpl) SpringContainerHelper.getBean("getOutputs");
										p.put("ActivityCode", activity.getActivityCode());
										mapperActivityProc.setDataSource(getDataSource());
										List<Map<String, Object>> result3 = mapperActivityProc.execute(p);
										logger.info("getOutputs [" + result3 + "]");
										if (result3 != null && result3.size() > 0) {
											activity.setOutputs(new HashSet<>());
											result3.forEach(om -> {
												Output output = new Output();
												activity.getOutputs().add(output);
												output.setActivityCode(activity.getActivityCode());
												output.setOutputCode((String) om.get("OutputCode"));
												output.setOutputName((String) om.get("OutputName"));
												output.setOutputPath((String) om.get("OutputPath"));
												output.setOutputType((String) om.get("OutputType"));
												output.setOutput((String) om.get("Output"));
											});
										}
									} catch (Exception e2) {
										logger.error(e2.toString(), e2);
									}

									try {
										if (am.get("RoleCode") != null) {
											String roles = (String) am.get("RoleCode");

											// RoleCode holds a comma-separated list, and each
											// piece is queried on its own. For example, R1,R2
											// gives one getRoleDetail call for R1 and one for R2,
											// and a failing call skips only that code.
											String[] r = roles.split(",");
											activity.setRoles(new HashSet<>());

											for (String tmp : r) {
												try {

													SQLMapperImpl activityProc = (SQLMapperImpl) SpringContainerHelper.getBean("getRoleDetail");
													p.put("RoleCode", tmp);
													activityProc.setDataSource(getDataSource());
													List<Map<String, Object>> result4 = activityProc.execute(p);
													logger.info("getRoleDetail [" + result4 + "]");
													if (result4 != null && result4.size() > 0) {
														result4.forEach(rm -> {
															Role role = new Role();
															role.setRoleCode((String) rm.get("RoleCode"));
															role.setRoleName((String) rm.get("RoleName"));
															role.setKind((String) rm.get("Kind"));
															activity.getRoles().add(role);
														});
													}
												} catch (Exception e2) {
													logger.error(e2.toString(), e2);
												}
											}
										}
									} catch (Exception e2) {
										logger.error(e2.toString(), e2);
									}

								});
							}
						} catch (Exception e1) {
							logger.error(e1.toString(), e1);
						}
					});
				}
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

		return method;
	}

	private ProjectManagement loadProjectManagement(Team team) {
		ProjectManagement pm = null;
		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("loadProjectManagement");
			Map<String, Object> p = new HashMap<>();
			p.put("PMCode", team.getPMCode());
			mapper.setDataSource(getDataSource());
			List<Map<String, Object>> result = mapper.execute(p);
			logger.info("loadProjectManagement [" + result + "]");
			// Exactly one row yields a ProjectManagement. Any exception while reading that row,
			// such as from the date conversion, also ends in null, and load then treats the
			// project as missing.
			if (result != null && result.size() == 1) {
				pm = new ProjectManagement();
				pm.setPMCode((String) result.get(0).get("PMCode"));
				pm.setPMStartDateTime(DateUtil.getYYYYMMDD((String) result.get(0).get("PMStartDateTime")));
				pm.setPMEndDateTime(DateUtil.getYYYYMMDD((String) result.get(0).get("PMEndDateTime")));
				pm.setProjectStatus((String) result.get(0).get("ProjectStatus"));
				pm.setProjectCode((String) result.get(0).get("ProjectCode"));
				pm.setMethodologyCode((String) result.get(0).get("MethodologyCode"));
			}
		} catch (Exception e) {
			pm = null;
			logger.error(e.toString(), e);
		}

		return pm;
	}

	private Team loadTeam(Channel channel) {
		Team team = null;
		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("loadTeam");
			Map<String, Object> p = new HashMap<>();
			// The same map, holding only TeamCode, serves both loadTeam and getMembers; the role
			// lookups later add RoleCode to it.
			p.put("TeamCode", channel.getTeamCode());
			mapper.setDataSource(getDataSource());
			List<Map<String, Object>> result = mapper.execute(p);
			logger.info("loadTeam [" + result + "]");
			// Exactly one team row is required; otherwise the result is null and load calls
			// buildTeam. Members are assigned only when getMembers returns rows.
			if (result != null && result.size() == 1) {
				team = new Team();
				team.setTeamCode((String) result.get(0).get("TeamCode"));
				team.setTeamName((String) result.get(0).get("TeamName"));
				team.setPMCode((String) result.get(0).get("PMCode"));

				mapper = (SQLMapperImpl) SpringContainerHelper.getBean("getMembers");
				mapper.setDataSource(getDataSource());
				result = mapper.execute(p);
				logger.info("getMembers [" + result + "]");
				if (result != null && result.size() > 0) {

					team.setMembers(new HashSet<>());
					Set<Member> members = team.getMembers();

					result.forEach(m -> {

						Member member = new Member();
						members.add(member);
						member.setAccount((String) m.get("Account"));
						member.setMemberName((String) m.get("MemberName"));

						// A member without RoleCode gets no role set. Otherwise each
						// comma-separated code is looked up in turn, and a failed lookup is logged
						// and skipped.
						if (m.get("RoleCode") != null) {
							String roles = (String) m.get("RoleCode");

							String[] r = roles.split(",");
							member.setRoles(new HashSet<>());

							for (String tmp : r) {
								try {

									SQLMapperImpl roleProc = (SQLMapperImpl) SpringContainerHelper.getBean("getRoleDetail");
									p.put("RoleCode", tmp);
									roleProc.setDataSource(getDataSource());
									List<Map<String, Object>> result2 = roleProc.execute(p);

									logger.info("getRoleDetail [" + result2 + "]");
									if (result2 != null && result2.size() > 0) {
										result2.forEach(rm -> {
											Role role = new Role();
											role.setRoleCode((String) rm.get("RoleCode"));
											role.setRoleName((String) rm.get("RoleName"));
											role.setKind((String) rm.get("Kind"));
											member.getRoles().add(role);
										});
									}
								} catch (Exception e1) {
									System.out.println(Utils.exceptionToString(e1));
									logger.info(Utils.exceptionToString(e1));
								}
							}
						}
					});
				}
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

		return team;
	}

	private Channel loadChannel(String vendor, String channelId, String botName) {

		Channel channel = null;

		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("loadChannel");
			Map<String, Object> p = new HashMap<>();
			p.put("Vendor", vendor);
			p.put("ChannelId", channelId);
			p.put("BotName", botName);
			mapper.setDataSource(getDataSource());

			// Logs the data source URL and user name before querying, which helps trace which
			// database a lookup went to.
			if (mapper.getDataSource() != null) {
				logger.info("Url : " + mapper.getDataSource().getUrl());
				logger.info("Username : " + mapper.getDataSource().getUsername());
			} else {
				logger.info("########### DataSource Is Null ############");
			}

			List<Map<String, Object>> result = mapper.execute(p);
			logger.info("loadChannel [" + result + "][" + p + "]");
			// Exactly one row counts as found. None or duplicates give null, which makes load call
			// createChannel.
			if (result != null && result.size() == 1) {
				channel = new Channel();
				channel.setBotName((String) result.get(0).get("BotName"));
				channel.setChannelId((String) result.get(0).get("ChannelId"));
				channel.setVendor((String) result.get(0).get("Vendor"));
				channel.setTeamCode((String) result.get(0).get("TeamCode"));
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

		return channel;
	}

	/**
	 * Runs assignRole and then executeSchedule with one shared map (Account set to id, the channel
	 * keys, PMCode and TeamCode) and returns the rows of the second query. If either query throws,
	 * the error is logged and null is returned.
	 */
	public List<Map<String, Object>> executeSchedule(String id, Channel channel, ProjectManagement pm, List<Schedule> schedules) {
		List<Map<String, Object>> result = null;
		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("assignRole");
			Map<String, Object> p = new HashMap<>();
			p.put("Account", id);
			p.put("Vendor", channel.getVendor());
			p.put("ChannelId", channel.getChannelId());
			p.put("BotName", channel.getBotName());
			p.put("PMCode", pm.getPMCode());
			p.put("TeamCode", channel.getTeamCode());

			mapper.setDataSource(getDataSource());

			// assignRole must run first, because load re-reads the team afterwards to pick up the
			// role it gives.
			mapper.execute(p);
			mapper = (SQLMapperImpl) SpringContainerHelper.getBean("executeSchedule");
			mapper.setDataSource(getDataSource());
			result = mapper.execute(p);

		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

		return result;
	}

	/**
	 * Formats the project's start and end as yyyyMMdd and runs the generateWBS service for the
	 * PMCode. Any failure is logged and swallowed, so callers cannot tell from here whether
	 * schedules were made.
	 */
	public void createSchedule(ProjectManagement pm) throws MalformedURLException {
		try {
			IService service = (IService) SpringContainerHelper.getBean("generateWBS");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

			String s = sdf.format(pm.getPMStartDateTime());
			String e = sdf.format(pm.getPMEndDateTime());

			Map<String, Object> p = new HashMap<>();

			p.put("PMCode", pm.getPMCode());
			p.put("StartDateTime", s);
			p.put("EndDateTime", e);

			service.setDataSource(getDataSource());
			service.execute(p);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	/**
	 * Makes the same request over HTTP. The parameters are appended with '&', so they join a query
	 * string already present in the configured URL: a base ending in ?op=x becomes
	 * ?op=x&PMCode=...&StartDateTime=...&EndDateTime=.... Errors from the request are not caught
	 * here.
	 */
	public void createScheduleWithTrinity(ProjectManagement pm) throws MalformedURLException {
		NetUtil nu = new NetUtil();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String s = sdf.format(pm.getPMStartDateTime());
		String e = sdf.format(pm.getPMEndDateTime());
		URL url = new URL(getCreateWBSUrl() + "&PMCode=" + pm.getPMCode() + "&StartDateTime=" + s + "&EndDateTime=" + e);
		String res = nu.urlToString(url);
		logger.info(res);
	}

	/**
	 * Passes only the PMCode to the selectMethodology query; errors are logged and swallowed.
	 */
	public void selectMethodology(ProjectManagement pm) {
		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("selectMethodology");
			Map<String, Object> p = new HashMap<>();
			p.put("PMCode", pm.getPMCode());

			mapper.setDataSource(getDataSource());
			mapper.execute(p);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	/**
	 * Creates a project for the team and returns the new PMCode. It returns null when anything
	 * fails, because the code is read back only after the service has run.
	 */
	public String createProject(Team team) {
		String PMCode = null;
		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("getProjectName");
			mapper.setDataSource(getDataSource());
			// getProjectName runs without parameters, and the word column of its first row becomes
			// the name. An empty result throws into the catch, giving null.
			List<Map<String, Object>> name = mapper.execute(null);

			String ProjectName = (String) name.get(0).get("word");
			logger.info("Project Name : " + ProjectName);

			IService service = (IService) SpringContainerHelper.getBean("createProject");
			Map<String, Object> p = new HashMap<>();

			p.put("TeamCode", team.getTeamCode());
			logger.info("TeamCode : " + p.get("TeamCode"));
			// ProjectCode, PMCode and ProjectRequestCode are fresh values from SEQUtil.key, called
			// with the arguments P, PM and PR.
			p.put("ProjectCode", SEQUtil.key("P"));
			logger.info("ProjectCode : " + p.get("ProjectCode"));
			p.put("PMCode", SEQUtil.key("PM"));
			logger.info("PMCode : " + p.get("PMCode"));
			p.put("ProjectName", ProjectName);
			logger.info("ProjectName : " + p.get("ProjectName"));
			p.put("ProjectRequestCode", SEQUtil.key("PR"));
			logger.info("ProjectRequestCode : " + p.get("ProjectRequestCode"));
			logger.info("CreateProject Parameter : {} ", getParameter());

			// Explicit dates are used only when both StartDateTime and EndDateTime are present,
			// and they are passed through unchanged. Otherwise the start comes from
			// DateUtil.getDateTime in yyyyMMdd form.
			if (getParameter() != null && getParameter().get("StartDateTime") != null && getParameter().get("EndDateTime") != null) {
				p.put("PMStartDateTime", getParameter().get("StartDateTime"));
				p.put("PMEndDateTime", getParameter().get("EndDateTime"));
			} else {
				p.put("PMStartDateTime", DateUtil.getDateTime("yyyyMMdd"));
				if (parameter != null && parameter.containsKey("ProjectPeriod") && parameter.get("ProjectPeriod") != null) {
					logger.info("PMStartDateTime : " + p.get("PMStartDateTime"));
					try {
						// The end date uses an offset of 60 * 12 times ProjectPeriod; for example,
						// ProjectPeriod 3 gives 2160. A value that does not parse, or no
						// ProjectPeriod at all, uses the factor 6, which gives 4320.
						p.put("PMEndDateTime", DateUtil.getDateFormat("yyyyMMdd", 60 * 12 * Integer.parseInt((String) parameter.get("ProjectPeriod"))));
					} catch (Exception e) {
						p.put("PMEndDateTime", DateUtil.getDateFormat("yyyyMMdd", 60 * 12 * 6));
						logger.info(Utils.exceptionToString(e));
					}
				} else {
					p.put("PMEndDateTime", DateUtil.getDateFormat("yyyyMMdd", 60 * 12 * 6));
				}
			}

			logger.info("PMStartDateTime : " + p.get("PMStartDateTime"));
			logger.info("PMEndDateTime : " + p.get("PMEndDateTime"));

			logger.info("Service Parameter : " + p);

			service.setDataSource(getDataSource());
			service.execute(p);
			// Read back from p, so this is set only when execute returned normally.
			PMCode = (String) p.get("PMCode");
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		return PMCode;
	}

	/**
	 * Builds the team row under the channel's TeamCode, adds the channel members, creates the
	 * project and links the two. The steps run in that order, and the first exception skips all
	 * the steps after it.
	 */
	public void buildTeam(Channel channel) {
		try {

			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("getTeamName");
			mapper.setDataSource(getDataSource());
			List<Map<String, Object>> name = mapper.execute(null);

			// As in createProject, the name is the word column of the first getTeamName row.
			String TeamName = (String) name.get(0).get("word");

			mapper = (SQLMapperImpl) SpringContainerHelper.getBean("buildTeam");
			Map<String, Object> p = new HashMap<>();

			p.put("TeamCode", channel.getTeamCode());
			p.put("TeamName", TeamName);
			p.put("MaxCount", "100");

			mapper.setDataSource(getDataSource());
			mapper.execute(p);

			// Members are added before the project exists; load also repeats this call on every
			// pass.
			buildTeamMember(channel);

			Team team = new Team();
			team.setTeamCode(channel.getTeamCode());

			// A Team holding only its TeamCode is enough for createProject. A null PMCode returned
			// on failure is still passed to setTeamProjectCode.
			String PMCode = createProject(team);
			team.setPMCode(PMCode);

			mapper = (SQLMapperImpl) SpringContainerHelper.getBean("setTeamProjectCode");

			// p is reused, so setTeamProjectCode also receives TeamName and MaxCount alongside
			// TeamCode and PMCode.
			p.put("TeamCode", team.getTeamCode());
			p.put("PMCode", team.getPMCode());
			mapper.setDataSource(getDataSource());
			mapper.execute(p);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	/**
	 * Runs buildTeamMember for the channel's vendor, channel id and bot name. Exceptions
	 * propagate, so inside load they end the current pass.
	 */
	public void buildTeamMember(Channel channel) throws Exception {
		Map<String, Object> p = new HashMap<>();
		SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("buildTeamMember");

		p.put("ChannelId", channel.getChannelId());
		p.put("Vendor", channel.getVendor());
		p.put("BotName", channel.getBotName());
		mapper.setDataSource(getDataSource());
		mapper.execute(p);
	}

	public void createChannel(String vendor, String channelId, String botName) {
		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("createChannel");
			Map<String, Object> p = new HashMap<>();
			p.put("ChannelId", channelId);
			p.put("Vendor", vendor);
			p.put("BotName", botName);
			// This generated TeamCode is the only link from channel to team; buildTeam later
			// creates the team under channel.getTeamCode(). Errors are only logged, and load
			// checks the outcome by reloading the channel.
			p.put("TeamCode", SEQUtil.key("T"));
			logger.info("CreateChannel : parameter {}", p);
			mapper.setDataSource(getDataSource());
			List<Map<String, Object>> result = mapper.execute(p);
			logger.info("CreateChannel : result {}", result);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	/**
	 * Adds the caller as a channel member only when checkChannelMember returns no rows.
	 * createChannelMember then receives GlobalAccount set to the same id as Account.
	 */
	public void loadAndCreateMember(String vendor, String channelId, String botName, String id) {
		try {
			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("checkChannelMember");

			Map<String, Object> p = new HashMap<>();
			p.put("ChannelId", channelId);
			p.put("Vendor", vendor);
			p.put("BotName", botName);
			p.put("Account", id);

			mapper.setDataSource(getDataSource());
			List<Map<String, Object>> tmp = mapper.execute(p);

			if (tmp == null || tmp.size() == 0) {
				mapper = (SQLMapperImpl) SpringContainerHelper.getBean("createChannelMember");

				p.put("GlobalAccount", id);
				mapper.setDataSource(getDataSource());
				mapper.execute(p);
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}
}
