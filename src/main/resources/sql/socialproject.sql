-- Social projects: tables of SocialProjectLoaderImpl's SQL beans
-- (META-INF/socialproject-context.xml) and their seed data, on the embedded HSQLDB.
-- Dates are yyyyMMdd text, as the loader sends and parses them.
CREATE TABLE IF NOT EXISTS CHANNEL (Vendor VARCHAR(40), ChannelId VARCHAR(100), BotName VARCHAR(100), TeamCode VARCHAR(40), PRIMARY KEY (Vendor, ChannelId, BotName));
CREATE TABLE IF NOT EXISTS CHANNEL_MEMBER (Vendor VARCHAR(40), ChannelId VARCHAR(100), BotName VARCHAR(100), Account VARCHAR(100), GlobalAccount VARCHAR(100), PRIMARY KEY (Vendor, ChannelId, BotName, Account));
CREATE TABLE IF NOT EXISTS TEAM (TeamCode VARCHAR(40) PRIMARY KEY, TeamName VARCHAR(100), Introduce VARCHAR(400), MaxCount INT, PMCode VARCHAR(40));
CREATE TABLE IF NOT EXISTS MEMBER (TeamCode VARCHAR(40), Account VARCHAR(100), MemberName VARCHAR(100), RoleCode VARCHAR(200), PRIMARY KEY (TeamCode, Account));
CREATE TABLE IF NOT EXISTS ROLE (RoleCode VARCHAR(40) PRIMARY KEY, RoleName VARCHAR(100), Kind VARCHAR(40));
CREATE TABLE IF NOT EXISTS PROJECT (ProjectCode VARCHAR(40) PRIMARY KEY, ProjectName VARCHAR(100), ProjectRequestCode VARCHAR(40), TeamCode VARCHAR(40));
CREATE TABLE IF NOT EXISTS PROJECT_MANAGEMENT (PMCode VARCHAR(40) PRIMARY KEY, ProjectCode VARCHAR(40), TeamCode VARCHAR(40), MethodologyCode VARCHAR(40), PMStartDateTime VARCHAR(8), PMEndDateTime VARCHAR(8), ProjectStatus VARCHAR(20));
CREATE TABLE IF NOT EXISTS METHODOLOGY (MethodologyCode VARCHAR(40) PRIMARY KEY, MethodologyName VARCHAR(100), IsDefault CHAR(1));
CREATE TABLE IF NOT EXISTS PHASE (PhaseCode VARCHAR(40) PRIMARY KEY, MethodologyCode VARCHAR(40), PhaseSeq VARCHAR(10), PhaseName VARCHAR(100));
CREATE TABLE IF NOT EXISTS ACTIVITY (ActivityCode VARCHAR(40) PRIMARY KEY, PhaseCode VARCHAR(40), ActivitySeq VARCHAR(10), ActivityName VARCHAR(200), StartDay INT, Duration INT, Unit VARCHAR(10), RoleCode VARCHAR(200));
CREATE TABLE IF NOT EXISTS OUTPUT (OutputCode VARCHAR(40) PRIMARY KEY, ActivityCode VARCHAR(40), OutputName VARCHAR(100), OutputType VARCHAR(40), Output VARCHAR(400), OutputPath VARCHAR(400));
CREATE TABLE IF NOT EXISTS SCHEDULE (ScheduleCode VARCHAR(100) PRIMARY KEY, PMCode VARCHAR(40), ProjectActivityCode VARCHAR(40), StartDateTime VARCHAR(8), EndDateTime VARCHAR(8), ActivityDuration INT, Progress DECIMAL(5,2), Status VARCHAR(20));
CREATE TABLE IF NOT EXISTS WORD_LIST (Kind VARCHAR(20), Word VARCHAR(100));

-- Seed rows are merged, so the script runs again cleanly on a database where it already ran (a
-- Spring context rebuild runs it on the same in-memory database).
MERGE INTO ROLE USING (VALUES ('PM', 'Project Manager', 'MANAGER'), ('AN', 'Analyst', 'MEMBER'), ('DEV', 'Developer', 'MEMBER'),
	('QA', 'Tester', 'MEMBER')) AS v(c, n, k) ON ROLE.RoleCode = TRIM(v.c)
	WHEN NOT MATCHED THEN INSERT VALUES (TRIM(v.c), TRIM(v.n), TRIM(v.k));

MERGE INTO WORD_LIST USING (VALUES ('TEAM', 'Falcon'), ('TEAM', 'Orca'), ('TEAM', 'Lynx'), ('PROJECT', 'Aurora'),
	('PROJECT', 'Meridian'), ('PROJECT', 'Quartz')) AS v(k, w) ON WORD_LIST.Kind = TRIM(v.k) AND WORD_LIST.Word = TRIM(v.w)
	WHEN NOT MATCHED THEN INSERT VALUES (TRIM(v.k), TRIM(v.w));

-- Unified Process: one or two activities a phase over 180 days (StartDay is the offset from the
-- project start, Duration in days)
MERGE INTO METHODOLOGY USING (VALUES ('MTD-UP', 'UP-UnifiedProcess', 'Y')) AS v(m, n, d) ON METHODOLOGY.MethodologyCode = v.m
	WHEN NOT MATCHED THEN INSERT VALUES (v.m, v.n, v.d);
MERGE INTO PHASE USING (VALUES ('PH-UP-1', 'MTD-UP', '1', 'Inception'), ('PH-UP-2', 'MTD-UP', '2', 'Elaboration'),
	('PH-UP-3', 'MTD-UP', '3', 'Construction'), ('PH-UP-4', 'MTD-UP', '4', 'Transition'), ('PH-UP-5', 'MTD-UP', '5', 'Production'))
	AS v(p, m, s, n) ON PHASE.PhaseCode = v.p WHEN NOT MATCHED THEN INSERT VALUES (v.p, v.m, v.s, TRIM(v.n));
MERGE INTO ACTIVITY USING (VALUES ('AC-UP-1-1', 'PH-UP-1', '1', 'Define project goal and environment', 0, 10, 'DAY', 'PM'),
	('AC-UP-1-2', 'PH-UP-1', '2', 'Identify the initial requirements', 11, 19, 'DAY', 'PM,AN'),
	('AC-UP-2-1', 'PH-UP-2', '1', 'Define the architecture', 31, 29, 'DAY', 'AN,DEV'),
	('AC-UP-3-1', 'PH-UP-3', '1', 'Implement the requirements', 61, 59, 'DAY', 'DEV'),
	('AC-UP-3-2', 'PH-UP-3', '2', 'Test the requirements', 121, 29, 'DAY', 'QA'),
	('AC-UP-4-1', 'PH-UP-4', '1', 'Deploy the system', 151, 19, 'DAY', 'DEV,QA'),
	('AC-UP-5-1', 'PH-UP-5', '1', 'Operate and support the system', 171, 9, 'DAY', 'PM'))
	AS v(a, p, s, n, d, l, u, r) ON ACTIVITY.ActivityCode = v.a
	WHEN NOT MATCHED THEN INSERT VALUES (v.a, v.p, v.s, TRIM(v.n), v.d, v.l, v.u, TRIM(v.r));
MERGE INTO OUTPUT USING (VALUES ('OU-UP-1-1', 'AC-UP-1-1', 'Vision document', 'DOC', 'vision', 'docs/vision'),
	('OU-UP-1-2', 'AC-UP-1-2', 'Use case model', 'DOC', 'use cases', 'docs/usecase'),
	('OU-UP-3-1', 'AC-UP-3-1', 'Source code', 'CODE', 'source', 'src'))
	AS v(o, a, n, t, c, p) ON OUTPUT.OutputCode = v.o
	WHEN NOT MATCHED THEN INSERT VALUES (v.o, v.a, TRIM(v.n), TRIM(v.t), TRIM(v.c), TRIM(v.p));
