/*
 * Builds a fixed methodology tree by calling the Methodology base-class builders from the
 * constructor: five phases, each holding workflows, each workflow holding focus entries, and each
 * focus holding numbered activities. No reference to a created phase, workflow or focus is kept
 * here. Every addition goes through getCurrentPhase, getCurrentWorkflow and getCurrentFocus, so
 * the order of the calls alone decides where each entry is attached. A phase method must begin
 * with addPhase, a workflow must be added before its foci, and a focus before its activities. The
 * five phase methods pass identical workflow, focus and activity texts; they differ only in their
 * addPhase arguments and a few extra integers in the inception method.
 */
package com.talreza.kronos.common.methodology.up;

import com.talreza.kronos.socialproject.Methodology;

/**
 * Declares no fields of its own, so everything built here is held by the Methodology base class.
 * An instance is fully populated once the constructor returns; no method of this class needs to be
 * called afterwards to finish it.
 */
public class UnifiedProcessMethodologyImpl extends Methodology {

	/**
	 * Java requires the super call to come first; after it, the five phase builders run in a fixed
	 * sequence. The phase ids "1" to "5" are string literals inside each builder and are not
	 * derived from this call order. Swapping two calls here would therefore leave each phase's id
	 * unchanged while changing which phase is built first, and nothing in this class compares the
	 * ids against that order.
	 */
	public UnifiedProcessMethodologyImpl() {
		// The methodology name is a fixed literal, so every instance of this class is built with
		// the same name and the same content; separate instances differ in nothing this class
		// controls.
		super("UP-UnifiedProcess");
		// Has to run after super and before the other four builders. Each later builder starts a
		// new phase with addPhase, and each workflow call in a builder attaches to whatever
		// getCurrentPhase returns at the moment it runs.
		inception();
		elaboration();
		construction();
		transition();
		// Runs last, so the final entries created by the constructor are production's
		// Infrastructure Management workflow, its "Perform organization/enterprise−wide process
		// management" focus and that focus's single activity "1".
		production();
	}
	
	/**
	 * Builds phase "1" with ten workflows, from Business Modeling through The Infrastructure
	 * Management Workflow. It is the only phase method that uses the overloads of addWorkflow and
	 * addFocus that take an extra integer. It uses them on the first two workflows and on the
	 * three Business Modeling foci; every other call in this method uses the one-argument form.
	 */
	private void inception() {
		// The phase id is a String while the third argument is an int; the five builders pass 1,
		// 2, 4, 2 and 1 in that position, in the order Inception to Production. This class only
		// hands the value to the base class and never reads it, so changing it alters nothing this
		// method adds beneath the phase.
		addPhase("1", "Inception", 1);
		// Business Modeling Workflow
		getCurrentPhase().addWorkflow("Business Modeling", 2);
		// Identify the context of your system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the context of your system", 1);
		// Business Modeling was added with the integer 2 and this focus with the integer 1, unlike
		// the matching calls in the other four phases. Activity ids are strings that restart at
		// "1" in every focus, so an id such as "1" is told apart from the other "1" ids only by
		// the focus it hangs under.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define system context model");
		// The literal ends with a trailing space, and the same activity in every other phase does
		// too; any code matching on this exact text has to include that space.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define relation of organization and external system ");
		// The text spells a possessive with an ASCII hyphen, "system-s"; the same spelling occurs
		// in "team-s", "project-s" and "organization-s" further down, and no literal in this class
		// contains an apostrophe.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define system-s relation of organization and external system ");
		// Identify the basis for a common understanding of the system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the basis for a common understanding of the system and its context with stakeholders", 1);
		// Second Business Modeling focus, also added with the integer 1; it receives exactly two
		// activities, "1" and "2".
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define project goal and environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define project org chart");
		// Model the business
		getCurrentPhase().getCurrentWorkflow().addFocus("Model the business", 1);
		// Third and last focus added with the extra integer. It takes four activities, so Business
		// Modeling in phase "1" ends with 3 foci and 9 activities (3 + 2 + 4).
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify business-goal, strength, weakness and the opportunities");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define business process model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define use case model");
		// Last activity sent to Business Modeling in this phase. The next addWorkflow call is
		// followed only by calls through getCurrentWorkflow, so everything after it relies on that
		// accessor now reaching Requirements; nothing later in this method targets Business
		// Modeling again.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define conceptual object model");

		// Requirements Workflow
		getCurrentPhase().addWorkflow("Requirements", 2);
		// Identify the initial requirements
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the initial requirements");
		// Requirements was added with the integer 2, but this focus uses the one-argument
		// addFocus. This focus is the largest in every phase, with nine activities whose ids run
		// "1" to "9" in order.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "gathering information of scoping project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "gathering information of estimating project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "gathering information of planning project");
		// "10~20%" is plain text; the tilde and percent sign are passed as ordinary characters,
		// and nothing here treats them as a numeric range.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define 10~20% level of requirements");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("5", "Identify high level deliverables");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("6", "Define essential use case");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("7", "Define essential user interface prototype");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("8", "Define user interface flow diagram");
		// "non−functional" is written with a Unicode minus sign rather than an ASCII hyphen, as
		// are "high−level", "no−go", "computer−based", "bag−lunch" and "enterprise−level"
		// elsewhere. A search typed with a normal hyphen will not match these literals.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("9", "Define supplementary specification(business rules, constraints, and non−functional requirements)");
		// Develop a vision for the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a vision for the project");
		// This focus and the next three each receive a single activity with id "1", bringing
		// Requirements in this phase to 5 foci and 13 activities (9 + 1 + 1 + 1 + 1).
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "The vision document summarizes the high−level requirements");
		// Elicit stakeholder needs
		getCurrentPhase().getCurrentWorkflow().addFocus("Elicit stakeholder needs");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Eliciting the needs of its stakeholders");
		// Define a common vocabulary
		getCurrentPhase().getCurrentWorkflow().addFocus("Define a common vocabulary");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Project glossary");
		// Define the scope of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Define the scope of the project");
		// Last Requirements activity in phase "1". From the following addWorkflow call on, every
		// workflow and focus in this method, and every one in the other four methods, is added
		// through the one-argument form.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define the definition of the boundary, the scope, of your system");

		// Analysis and Design Workflow
		getCurrentPhase().addWorkflow("Analysis and Design");
		// Understand Software Model
		getCurrentPhase().getCurrentWorkflow().addFocus("Understand Software Model");
		// Analysis and Design opens with a one-activity focus followed by a four-activity focus, 5
		// activities in all; the same shape repeats under this workflow in every phase.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Understanding fundamental business requirements");
		// Architecture candidate
		getCurrentPhase().getCurrentWorkflow().addFocus("Architecture candidate");
		// The ids "1" to "4" in this focus are independent of the "1" just used under "Understand
		// Software Model"; an id alone does not identify an activity without its focus.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Architecture prototyped as part of your Implementation");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Start Legacy analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Start External interface analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Start Simple data analysis");
		
		// Implementation Workflow
		getCurrentPhase().addWorkflow("Implementation");
		// PoC Implement
		getCurrentPhase().getCurrentWorkflow().addFocus("the development of a candidate architectural prototype to prove the technical feasibility of your approach");
		// Implementation holds one focus with one activity. Its focus title is a full sentence,
		// and the identical title is passed again in each of the other four builders, so rewording
		// it means editing all five literals.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify proof of concept");
		
		// Deployment Workflow
		getCurrentPhase().addWorkflow("Deployment");
		// Define deployment plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop the initial version your deployment plan");
		// Deployment receives three foci carrying 1, 2 and 1 activities, 4 in total, each focus
		// restarting its ids at "1".
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define Deployment plan");
		// Develop a deployment model of the current environment
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a deployment model of the current environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Model the deployment of the existing systems");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Provide valuable input into the development of a context model");
		// Work closely with your operations and support departments
		getCurrentPhase().getCurrentWorkflow().addFocus("Work closely with your operations and support departments");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "find that your operations and support departments");
		
		// Test Workflow
		getCurrentPhase().addWorkflow("Test");
		// Validate a wide range of project artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Validate a wide range of project artifacts");
		// Test holds one focus with one activity. The activity text begins in lower case;
		// capitalisation varies from one literal to the next and is passed exactly as written.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "requirements model, your business case, and your project plan through inspections and reviews");
		
		// Configuration and Change Management Workflow
		getCurrentPhase().addWorkflow("Configuration and Change Management");
		// Plan to locate project artifacts using your configuration management tool
		getCurrentPhase().getCurrentWorkflow().addFocus("Placing project artifacts");
		// Configuration and Change Management, like Test and Implementation, has a single focus
		// with a single activity, so each of these three workflows contributes exactly one
		// addActivity call per phase.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Placing Deployment and Placing project artifacts");
		
		// Project Management Workflow
		getCurrentPhase().addWorkflow("Project Management");
		// identify potential risks
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify potential risks");
		// Project Management is the largest workflow in every phase, with 11 foci and 14
		// activities. The focus added just before and this activity carry the same text, "Identify
		// potential risks", so a search by text finds a match at both the focus and the activity
		// level.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify potential risks");
		// Assess the viability of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Assess the viability of the project");
		// The literal begins with a space before "go" and contains a Unicode minus sign in
		// "no−go"; both characters are part of the text passed.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", " go or no−go decision");
		// Develop an initial project plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop an initial project plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Develop high−level plan");
		// One of only two Project Management foci with more than one activity, the other being the
		// training focus. This literal ends with a trailing space.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "initial iterations that you expect in each phase ");
		// The Inception phase
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a detailed plan for the Inception phase");
		// The focus title names the Inception phase; the identical focus is added in all five
		// builders, each time under whichever phase is current at that point.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define detailed plan");
		// Navigate the political waters within your organization
		getCurrentPhase().getCurrentWorkflow().addFocus("Navigate the political waters within your organization");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Seize the political issue");
		// Establish the metrics to be collected during the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Establish the metrics to be collected during the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Establish the metrics to be collected during the project");
		// subcontractors and vendors
		getCurrentPhase().getCurrentWorkflow().addFocus("Initiate and define relationships with subcontractors and vendors");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "decide to outsource");
		// Build the project team
		getCurrentPhase().getCurrentWorkflow().addFocus("Build the project team");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "recruit or new blood");
		// Manage the team-s efforts
		getCurrentPhase().getCurrentWorkflow().addFocus("Manage the team-s efforts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet to the best of your ability");
		// Begin training and education of team members
		getCurrentPhase().getCurrentWorkflow().addFocus("Begin training and education of team members");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "assess their abilities and career goals, map them to the needs of your project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "obtain training and education to fill any gaps as needed");
		// Third training activity; with it the Project Management running count reaches 13
		// activities (1 + 1 + 2 + 1 + 1 + 1 + 1 + 1 + 1 + 3), and the funding focus below supplies
		// the 14th.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "formal courses in specific technologies or techniques, computer−based training (CBT), mentoring, or bag−lunch sessions");
		// Obtain project funding
		getCurrentPhase().getCurrentWorkflow().addFocus("Obtain project funding");
		// Last Project Management literal, ending with a trailing space. The next addWorkflow call
		// moves all later focus and activity calls to the Environment workflow.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "describes the economic justification of your project ");
		
		// Environment Workflow
		getCurrentPhase().addWorkflow("Environment Workflow");
		// Tailor your software process
		getCurrentPhase().getCurrentWorkflow().addFocus("Tailor your software process");
		// The workflow name passed here is "Environment Workflow", and the last one is "The
		// Infrastructure Management Workflow"; the other eight names omit the word "Workflow", so
		// workflow names do not share one pattern.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "development case : you still need to tailor that process to meet your project-s unique needs");
		// Standards and guidelines selection/development
		getCurrentPhase().getCurrentWorkflow().addFocus("Standards and guidelines selection/development");
		// Environment ends with two foci of one activity each, so it contributes 2 activities per
		// phase.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "configuration management system, a modeling tool, and an integrated development environment");
		
		// The Infrastructure Management Workflow
		getCurrentPhase().addWorkflow("The Infrastructure Management Workflow");
		// Identify your standard reusable artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify opportunities for reuse");
		// Infrastructure Management has five foci with one activity each. The focus title two
		// entries below writes "organization-s" with an ASCII hyphen, while
		// "organization/enterprise−level" further on uses the minus sign.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify and reuse existing artifacts");
		// Identify how your project fits into your organization−s software portfolio
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify how your project fits into your organization-s software portfolio");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify where your project fits in the overall picture so that it can be managed accordingly");
		// Update your enterprise requirements model
		getCurrentPhase().getCurrentWorkflow().addFocus("Update your enterprise requirements model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "update the enterprise requirements model");
		// organization−level architectural models
		getCurrentPhase().getCurrentWorkflow().addFocus("Evaluate the applicability of your organization/enterprise−level architectural models");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "ensure that any future deviations fit into the overall picture");
		// process management
		getCurrentPhase().getCurrentWorkflow().addFocus("Perform organization/enterprise−wide process management");
		// Last activity of phase "1". At this point the method has made 10 addWorkflow, 34
		// addFocus and 55 addActivity calls (9 + 13 + 5 + 1 + 4 + 1 + 1 + 14 + 2 + 5), and the
		// constructor moves on to elaboration.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet the new needs of the business");
	}
	
	/**
	 * Builds phase "2" with the same ten workflows, 34 foci and 55 activities as phase "1", in the
	 * same order and with the same texts, but it calls addWorkflow and addFocus only in their
	 * one-argument forms. Each builder passes its own literals, so rewording an entry in one
	 * method leaves the other four unchanged.
	 */
	private void elaboration() {
		// Passes 2 as the third argument where inception passed 1; the id "2" is again a literal,
		// and everything below attaches to this phase only through getCurrentPhase.
		addPhase("2", "Elaboration", 2);
		// Business Modeling Workflow
		getCurrentPhase().addWorkflow("Business Modeling");
		// Identify the context of your system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the context of your system");
		// After addPhase, Business Modeling and its first focus are the first calls in this method
		// that differ from inception, because they use the one-argument overloads instead of
		// passing 2 and 1.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define system context model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define relation of organization and external system ");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define system-s relation of organization and external system ");
		// Identify the basis for a common understanding of the system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the basis for a common understanding of the system and its context with stakeholders");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define project goal and environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define project org chart");
		// Model the business
		getCurrentPhase().getCurrentWorkflow().addFocus("Model the business");
		// Fourth-from-last Business Modeling entries: as in phase "1", this focus takes four
		// activities and closes the workflow at 9 activities.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify business-goal, strength, weakness and the opportunities");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define business process model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define use case model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define conceptual object model");

		// Requirements Workflow
		getCurrentPhase().addWorkflow("Requirements");
		// Identify the initial requirements
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the initial requirements");
		// Nine-activity requirements focus repeated word for word from inception; the ids still
		// run "1" to "9" within this focus alone.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "gathering information of scoping project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "gathering information of estimating project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "gathering information of planning project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define 10~20% level of requirements");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("5", "Identify high level deliverables");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("6", "Define essential use case");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("7", "Define essential user interface prototype");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("8", "Define user interface flow diagram");
		// Same minus-sign text as in phase "1"; keeping all five copies identical requires editing
		// each method separately.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("9", "Define supplementary specification(business rules, constraints, and non−functional requirements)");
		// Develop a vision for the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a vision for the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "The vision document summarizes the high−level requirements");
		// Elicit stakeholder needs
		getCurrentPhase().getCurrentWorkflow().addFocus("Elicit stakeholder needs");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Eliciting the needs of its stakeholders");
		// Define a common vocabulary
		getCurrentPhase().getCurrentWorkflow().addFocus("Define a common vocabulary");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Project glossary");
		// Define the scope of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Define the scope of the project");
		// Closes Requirements for phase "2" at 5 foci and 13 activities, matching phase "1" call
		// for call.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define the definition of the boundary, the scope, of your system");

		// Analysis and Design Workflow
		getCurrentPhase().addWorkflow("Analysis and Design");
		// Understand Software Model
		getCurrentPhase().getCurrentWorkflow().addFocus("Understand Software Model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Understanding fundamental business requirements");
		
		// Architecture candidate
		getCurrentPhase().getCurrentWorkflow().addFocus("Architecture candidate");
		// Four-activity architecture focus; the Analysis and Design workflow of phase "2" ends
		// with 5 activities, as in every phase.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Architecture prototyped as part of your Implementation");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Start Legacy analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Start External interface analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Start Simple data analysis");
		
		// Implementation Workflow
		getCurrentPhase().addWorkflow("Implementation");
		// PoC Implement
		getCurrentPhase().getCurrentWorkflow().addFocus("the development of a candidate architectural prototype to prove the technical feasibility of your approach");
		// Implementation is the fourth workflow here as well, with one focus and one activity;
		// Deployment follows directly as the fifth.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify proof of concept");
		// Deployment Workflow
		getCurrentPhase().addWorkflow("Deployment");
		// Define deployment plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop the initial version your deployment plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define Deployment plan");
		// Develop a deployment model of the current environment
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a deployment model of the current environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Model the deployment of the existing systems");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Provide valuable input into the development of a context model");
		// Work closely with your operations and support departments
		getCurrentPhase().getCurrentWorkflow().addFocus("Work closely with your operations and support departments");
		// Ends Deployment for phase "2" at 3 foci and 4 activities.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "find that your operations and support departments");
		
		// Test Workflow
		getCurrentPhase().addWorkflow("Test");
		// Validate a wide range of project artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Validate a wide range of project artifacts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "requirements model, your business case, and your project plan through inspections and reviews");
		
		// Configuration and Change Management Workflow
		getCurrentPhase().addWorkflow("Configuration and Change Management");
		// Plan to locate project artifacts using your configuration management tool
		getCurrentPhase().getCurrentWorkflow().addFocus("Placing project artifacts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Placing Deployment and Placing project artifacts");
		
		// Project Management Workflow
		getCurrentPhase().addWorkflow("Project Management");
		// identify potential risks
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify potential risks");
		// Project Management in phase "2" starts with the same repeated text at focus and activity
		// level, and again runs to 11 foci and 14 activities.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify potential risks");
		// Assess the viability of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Assess the viability of the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", " go or no−go decision");
		// Develop an initial project plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop an initial project plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Develop high−level plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "initial iterations that you expect in each phase ");
		// The Inception phase
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a detailed plan for the Inception phase");
		// Although this call sits in the elaboration builder, the focus title added just before it
		// still names the Inception phase, because every builder passes the same list of texts.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define detailed plan");
		// Navigate the political waters within your organization
		getCurrentPhase().getCurrentWorkflow().addFocus("Navigate the political waters within your organization");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Seize the political issue");
		// Establish the metrics to be collected during the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Establish the metrics to be collected during the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Establish the metrics to be collected during the project");
		// subcontractors and vendors
		getCurrentPhase().getCurrentWorkflow().addFocus("Initiate and define relationships with subcontractors and vendors");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "decide to outsource");
		// Build the project team
		getCurrentPhase().getCurrentWorkflow().addFocus("Build the project team");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "recruit or new blood");
		// Manage the team-s efforts
		getCurrentPhase().getCurrentWorkflow().addFocus("Manage the team-s efforts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet to the best of your ability");
		// Begin training and education of team members
		getCurrentPhase().getCurrentWorkflow().addFocus("Begin training and education of team members");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "assess their abilities and career goals, map them to the needs of your project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "obtain training and education to fill any gaps as needed");
		// Third training activity; the Unicode minus signs in "computer−based" and "bag−lunch" are
		// repeated here exactly as in phase "1".
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "formal courses in specific technologies or techniques, computer−based training (CBT), mentoring, or bag−lunch sessions");
		// Obtain project funding
		getCurrentPhase().getCurrentWorkflow().addFocus("Obtain project funding");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "describes the economic justification of your project ");
		
		// Environment Workflow
		getCurrentPhase().addWorkflow("Environment Workflow");
		// Tailor your software process
		getCurrentPhase().getCurrentWorkflow().addFocus("Tailor your software process");
		// The Environment workflow of phase "2" starts here with the same two single-activity foci
		// used in inception.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "development case : you still need to tailor that process to meet your project-s unique needs");
		// Standards and guidelines selection/development
		getCurrentPhase().getCurrentWorkflow().addFocus("Standards and guidelines selection/development");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "configuration management system, a modeling tool, and an integrated development environment");
		
		// The Infrastructure Management Workflow
		getCurrentPhase().addWorkflow("The Infrastructure Management Workflow");
		// Identify your standard reusable artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify opportunities for reuse");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify and reuse existing artifacts");
		// Identify how your project fits into your organization−s software portfolio
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify how your project fits into your organization-s software portfolio");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify where your project fits in the overall picture so that it can be managed accordingly");
		// Update your enterprise requirements model
		getCurrentPhase().getCurrentWorkflow().addFocus("Update your enterprise requirements model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "update the enterprise requirements model");
		// organization−level architectural models
		getCurrentPhase().getCurrentWorkflow().addFocus("Evaluate the applicability of your organization/enterprise−level architectural models");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "ensure that any future deviations fit into the overall picture");
		// process management
		getCurrentPhase().getCurrentWorkflow().addFocus("Perform organization/enterprise−wide process management");
		// Last activity of phase "2". Across both builders the constructor has now made 20
		// addWorkflow, 68 addFocus and 110 addActivity calls.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet the new needs of the business");
	}
	
	/**
	 * Builds phase "3" with the same ten workflows, 34 foci and 55 activities, using only the
	 * one-argument overloads, exactly as elaboration does.
	 */
	private void construction() {
		// Passes 4, the largest of the five values given to addPhase; the other builders pass 1 or
		// 2. This class never reads the value.
		addPhase("3", "Construction", 4);
		// Business Modeling Workflow
		getCurrentPhase().addWorkflow("Business Modeling");
		// Identify the context of your system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the context of your system");
		// First activity of phase "3"; its ids restart at "1" exactly as in the other phases, so
		// an activity id "1" now exists under several foci in each of three phases.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define system context model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define relation of organization and external system ");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define system-s relation of organization and external system ");
		// Identify the basis for a common understanding of the system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the basis for a common understanding of the system and its context with stakeholders");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define project goal and environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define project org chart");
		// Model the business
		getCurrentPhase().getCurrentWorkflow().addFocus("Model the business");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify business-goal, strength, weakness and the opportunities");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define business process model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define use case model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define conceptual object model");

		// Requirements Workflow
		getCurrentPhase().addWorkflow("Requirements");
		// Identify the initial requirements
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the initial requirements");
		// Same nine-activity requirements focus as in the first two phases, again the largest
		// focus of the phase.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "gathering information of scoping project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "gathering information of estimating project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "gathering information of planning project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define 10~20% level of requirements");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("5", "Identify high level deliverables");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("6", "Define essential use case");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("7", "Define essential user interface prototype");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("8", "Define user interface flow diagram");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("9", "Define supplementary specification(business rules, constraints, and non−functional requirements)");
		// Develop a vision for the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a vision for the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "The vision document summarizes the high−level requirements");
		// Elicit stakeholder needs
		getCurrentPhase().getCurrentWorkflow().addFocus("Elicit stakeholder needs");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Eliciting the needs of its stakeholders");
		// Define a common vocabulary
		getCurrentPhase().getCurrentWorkflow().addFocus("Define a common vocabulary");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Project glossary");
		// Define the scope of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Define the scope of the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define the definition of the boundary, the scope, of your system");

		// Analysis and Design Workflow
		getCurrentPhase().addWorkflow("Analysis and Design");
		// Understand Software Model
		getCurrentPhase().getCurrentWorkflow().addFocus("Understand Software Model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Understanding fundamental business requirements");
		
		// Architecture candidate
		getCurrentPhase().getCurrentWorkflow().addFocus("Architecture candidate");
		// Four-activity architecture focus; with the preceding single activity, Analysis and
		// Design again totals 5.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Architecture prototyped as part of your Implementation");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Start Legacy analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Start External interface analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Start Simple data analysis");
		
		// Implementation Workflow
		getCurrentPhase().addWorkflow("Implementation");
		// PoC Implement
		getCurrentPhase().getCurrentWorkflow().addFocus("the development of a candidate architectural prototype to prove the technical feasibility of your approach");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify proof of concept");
		
		// Deployment Workflow
		getCurrentPhase().addWorkflow("Deployment");
		// Define deployment plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop the initial version your deployment plan");
		// Deployment in phase "3" begins with the single-activity plan focus, followed by the
		// two-activity model focus and one more single-activity focus.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define Deployment plan");
		// Develop a deployment model of the current environment
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a deployment model of the current environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Model the deployment of the existing systems");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Provide valuable input into the development of a context model");
		// Work closely with your operations and support departments
		getCurrentPhase().getCurrentWorkflow().addFocus("Work closely with your operations and support departments");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "find that your operations and support departments");
		
		// Test Workflow
		getCurrentPhase().addWorkflow("Test");
		// Validate a wide range of project artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Validate a wide range of project artifacts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "requirements model, your business case, and your project plan through inspections and reviews");
		
		// Configuration and Change Management Workflow
		getCurrentPhase().addWorkflow("Configuration and Change Management");
		// Plan to locate project artifacts using your configuration management tool
		getCurrentPhase().getCurrentWorkflow().addFocus("Placing project artifacts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Placing Deployment and Placing project artifacts");
		
		// Project Management Workflow
		getCurrentPhase().addWorkflow("Project Management");
		// identify potential risks
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify potential risks");
		// Start of the 11-focus Project Management workflow in phase "3"; focus and activity again
		// share the text "Identify potential risks".
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify potential risks");
		// Assess the viability of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Assess the viability of the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", " go or no−go decision");
		// Develop an initial project plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop an initial project plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Develop high−level plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "initial iterations that you expect in each phase ");
		// The Inception phase
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a detailed plan for the Inception phase");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define detailed plan");
		// Navigate the political waters within your organization
		getCurrentPhase().getCurrentWorkflow().addFocus("Navigate the political waters within your organization");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Seize the political issue");
		// Establish the metrics to be collected during the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Establish the metrics to be collected during the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Establish the metrics to be collected during the project");
		// subcontractors and vendors
		getCurrentPhase().getCurrentWorkflow().addFocus("Initiate and define relationships with subcontractors and vendors");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "decide to outsource");
		// Build the project team
		getCurrentPhase().getCurrentWorkflow().addFocus("Build the project team");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "recruit or new blood");
		// Manage the team-s efforts
		getCurrentPhase().getCurrentWorkflow().addFocus("Manage the team-s efforts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet to the best of your ability");
		// Begin training and education of team members
		getCurrentPhase().getCurrentWorkflow().addFocus("Begin training and education of team members");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "assess their abilities and career goals, map them to the needs of your project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "obtain training and education to fill any gaps as needed");
		// Completes the three-activity training focus, the largest focus in Project Management for
		// this phase as well.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "formal courses in specific technologies or techniques, computer−based training (CBT), mentoring, or bag−lunch sessions");
		// Obtain project funding
		getCurrentPhase().getCurrentWorkflow().addFocus("Obtain project funding");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "describes the economic justification of your project ");
		
		// Environment Workflow
		getCurrentPhase().addWorkflow("Environment Workflow");
		// Tailor your software process
		getCurrentPhase().getCurrentWorkflow().addFocus("Tailor your software process");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "development case : you still need to tailor that process to meet your project-s unique needs");
		// Standards and guidelines selection/development
		getCurrentPhase().getCurrentWorkflow().addFocus("Standards and guidelines selection/development");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "configuration management system, a modeling tool, and an integrated development environment");
		
		// The Infrastructure Management Workflow
		getCurrentPhase().addWorkflow("The Infrastructure Management Workflow");
		// Identify your standard reusable artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify opportunities for reuse");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify and reuse existing artifacts");
		// Identify how your project fits into your organization−s software portfolio
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify how your project fits into your organization-s software portfolio");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify where your project fits in the overall picture so that it can be managed accordingly");
		// Update your enterprise requirements model
		getCurrentPhase().getCurrentWorkflow().addFocus("Update your enterprise requirements model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "update the enterprise requirements model");
		// organization−level architectural models
		getCurrentPhase().getCurrentWorkflow().addFocus("Evaluate the applicability of your organization/enterprise−level architectural models");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "ensure that any future deviations fit into the overall picture");
		// process management
		getCurrentPhase().getCurrentWorkflow().addFocus("Perform organization/enterprise−wide process management");
		// Last activity of phase "3"; the constructor has now made 30 addWorkflow, 102 addFocus
		// and 165 addActivity calls.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet the new needs of the business");
	}
	
	/**
	 * Builds phase "4" with the same ten workflows, 34 foci and 55 activities as construction,
	 * again using only the one-argument overloads.
	 */
	private void transition() {
		// Passes 2 as the third argument, the same value elaboration passes; the phases are still
		// told apart by their ids and names.
		addPhase("4", "Transition", 2);
		// Business Modeling Workflow
		getCurrentPhase().addWorkflow("Business Modeling");
		// Identify the context of your system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the context of your system");
		// The ids of phase "4" restart at "1" in this focus, so the id alone does not distinguish
		// it from the first activity of any earlier phase.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define system context model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define relation of organization and external system ");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define system-s relation of organization and external system ");
		// Identify the basis for a common understanding of the system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the basis for a common understanding of the system and its context with stakeholders");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define project goal and environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define project org chart");
		// Model the business
		getCurrentPhase().getCurrentWorkflow().addFocus("Model the business");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify business-goal, strength, weakness and the opportunities");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define business process model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define use case model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define conceptual object model");

		// Requirements Workflow
		getCurrentPhase().addWorkflow("Requirements");
		// Identify the initial requirements
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the initial requirements");
		// The nine-activity requirements focus appears for the fourth time with unchanged text and
		// ids.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "gathering information of scoping project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "gathering information of estimating project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "gathering information of planning project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define 10~20% level of requirements");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("5", "Identify high level deliverables");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("6", "Define essential use case");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("7", "Define essential user interface prototype");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("8", "Define user interface flow diagram");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("9", "Define supplementary specification(business rules, constraints, and non−functional requirements)");
		// Develop a vision for the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a vision for the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "The vision document summarizes the high−level requirements");
		// Elicit stakeholder needs
		getCurrentPhase().getCurrentWorkflow().addFocus("Elicit stakeholder needs");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Eliciting the needs of its stakeholders");
		// Define a common vocabulary
		getCurrentPhase().getCurrentWorkflow().addFocus("Define a common vocabulary");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Project glossary");
		// Define the scope of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Define the scope of the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define the definition of the boundary, the scope, of your system");

		// Analysis and Design Workflow
		getCurrentPhase().addWorkflow("Analysis and Design");
		// Understand Software Model
		getCurrentPhase().getCurrentWorkflow().addFocus("Understand Software Model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Understanding fundamental business requirements");
		
		// Architecture candidate
		getCurrentPhase().getCurrentWorkflow().addFocus("Architecture candidate");
		// The four architecture activities are identical to those in the other phases; Analysis
		// and Design ends at 5 activities here too.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Architecture prototyped as part of your Implementation");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Start Legacy analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Start External interface analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Start Simple data analysis");
		
		// Implementation Workflow
		getCurrentPhase().addWorkflow("Implementation");
		// PoC Implement
		getCurrentPhase().getCurrentWorkflow().addFocus("the development of a candidate architectural prototype to prove the technical feasibility of your approach");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify proof of concept");
		
		// Deployment Workflow
		getCurrentPhase().addWorkflow("Deployment");
		// Define deployment plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop the initial version your deployment plan");
		// Deployment's first focus in phase "4", again one activity, followed by the two-activity
		// model focus.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define Deployment plan");
		// Develop a deployment model of the current environment
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a deployment model of the current environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Model the deployment of the existing systems");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Provide valuable input into the development of a context model");
		// Work closely with your operations and support departments
		getCurrentPhase().getCurrentWorkflow().addFocus("Work closely with your operations and support departments");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "find that your operations and support departments");
		
		// Test Workflow
		getCurrentPhase().addWorkflow("Test");
		// Validate a wide range of project artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Validate a wide range of project artifacts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "requirements model, your business case, and your project plan through inspections and reviews");
		
		// Configuration and Change Management Workflow
		getCurrentPhase().addWorkflow("Configuration and Change Management");
		// Plan to locate project artifacts using your configuration management tool
		getCurrentPhase().getCurrentWorkflow().addFocus("Placing project artifacts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Placing Deployment and Placing project artifacts");
		
		// Project Management Workflow
		getCurrentPhase().addWorkflow("Project Management");
		// identify potential risks
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify potential risks");
		// Project Management in phase "4" begins; like the other phases it receives 11 foci and 14
		// activities.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify potential risks");
		// Assess the viability of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Assess the viability of the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", " go or no−go decision");
		// Develop an initial project plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop an initial project plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Develop high−level plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "initial iterations that you expect in each phase ");
		// The Inception phase
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a detailed plan for the Inception phase");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define detailed plan");
		// Navigate the political waters within your organization
		getCurrentPhase().getCurrentWorkflow().addFocus("Navigate the political waters within your organization");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Seize the political issue");
		// Establish the metrics to be collected during the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Establish the metrics to be collected during the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Establish the metrics to be collected during the project");
		// subcontractors and vendors
		getCurrentPhase().getCurrentWorkflow().addFocus("Initiate and define relationships with subcontractors and vendors");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "decide to outsource");
		// Build the project team
		getCurrentPhase().getCurrentWorkflow().addFocus("Build the project team");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "recruit or new blood");
		// Manage the team-s efforts
		getCurrentPhase().getCurrentWorkflow().addFocus("Manage the team-s efforts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet to the best of your ability");
		// Begin training and education of team members
		getCurrentPhase().getCurrentWorkflow().addFocus("Begin training and education of team members");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "assess their abilities and career goals, map them to the needs of your project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "obtain training and education to fill any gaps as needed");
		// The training focus closes with its third activity; the funding focus after it adds the
		// last Project Management activity of phase "4".
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "formal courses in specific technologies or techniques, computer−based training (CBT), mentoring, or bag−lunch sessions");
		// Obtain project funding
		getCurrentPhase().getCurrentWorkflow().addFocus("Obtain project funding");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "describes the economic justification of your project ");
		
		// Environment Workflow
		getCurrentPhase().addWorkflow("Environment Workflow");
		// Tailor your software process
		getCurrentPhase().getCurrentWorkflow().addFocus("Tailor your software process");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "development case : you still need to tailor that process to meet your project-s unique needs");
		// Standards and guidelines selection/development
		getCurrentPhase().getCurrentWorkflow().addFocus("Standards and guidelines selection/development");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "configuration management system, a modeling tool, and an integrated development environment");
		
		// The Infrastructure Management Workflow
		getCurrentPhase().addWorkflow("The Infrastructure Management Workflow");
		// Identify your standard reusable artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify opportunities for reuse");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify and reuse existing artifacts");
		// Identify how your project fits into your organization−s software portfolio
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify how your project fits into your organization-s software portfolio");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify where your project fits in the overall picture so that it can be managed accordingly");
		// Update your enterprise requirements model
		getCurrentPhase().getCurrentWorkflow().addFocus("Update your enterprise requirements model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "update the enterprise requirements model");
		// organization−level architectural models
		getCurrentPhase().getCurrentWorkflow().addFocus("Evaluate the applicability of your organization/enterprise−level architectural models");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "ensure that any future deviations fit into the overall picture");
		// process management
		getCurrentPhase().getCurrentWorkflow().addFocus("Perform organization/enterprise−wide process management");
		// Last activity of phase "4"; the constructor has now made 40 addWorkflow, 136 addFocus
		// and 220 addActivity calls.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet the new needs of the business");
	}
	
	/**
	 * Builds phase "5", the final phase, with the same ten workflows, 34 foci and 55 activities in
	 * the same order and with the same texts as transition, using only the one-argument overloads.
	 */
	private void production() {
		// Passes 1 as the third argument, matching inception. Since production runs last in the
		// constructor, this is the last addPhase call made.
		addPhase("5", "Production", 1);
		// Business Modeling Workflow
		getCurrentPhase().addWorkflow("Business Modeling");
		// Identify the context of your system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the context of your system");
		// The last phase's Business Modeling starts here with the same three-activity context
		// focus found in every phase.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define system context model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define relation of organization and external system ");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define system-s relation of organization and external system ");
		// Identify the basis for a common understanding of the system
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the basis for a common understanding of the system and its context with stakeholders");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define project goal and environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define project org chart");
		// Model the business
		getCurrentPhase().getCurrentWorkflow().addFocus("Model the business");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify business-goal, strength, weakness and the opportunities");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Define business process model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Define use case model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define conceptual object model");

		// Requirements Workflow
		getCurrentPhase().addWorkflow("Requirements");
		// Identify the initial requirements
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify the initial requirements");
		// The nine-activity requirements focus occurs for the fifth and final time, so the
		// constructor makes 45 addActivity calls for this focus text across all phases.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "gathering information of scoping project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "gathering information of estimating project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "gathering information of planning project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Define 10~20% level of requirements");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("5", "Identify high level deliverables");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("6", "Define essential use case");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("7", "Define essential user interface prototype");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("8", "Define user interface flow diagram");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("9", "Define supplementary specification(business rules, constraints, and non−functional requirements)");
		// Develop a vision for the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a vision for the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "The vision document summarizes the high−level requirements");
		// Elicit stakeholder needs
		getCurrentPhase().getCurrentWorkflow().addFocus("Elicit stakeholder needs");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Eliciting the needs of its stakeholders");
		// Define a common vocabulary
		getCurrentPhase().getCurrentWorkflow().addFocus("Define a common vocabulary");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Project glossary");
		// Define the scope of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Define the scope of the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define the definition of the boundary, the scope, of your system");

		// Analysis and Design Workflow
		getCurrentPhase().addWorkflow("Analysis and Design");
		// Understand Software Model
		getCurrentPhase().getCurrentWorkflow().addFocus("Understand Software Model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Understanding fundamental business requirements");
		
		// Architecture candidate
		getCurrentPhase().getCurrentWorkflow().addFocus("Architecture candidate");
		// Four-activity architecture focus of the last phase; Analysis and Design totals 5
		// activities, as in the other four builders.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Architecture prototyped as part of your Implementation");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Start Legacy analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "Start External interface analysis");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("4", "Start Simple data analysis");
		
		// Implementation Workflow
		getCurrentPhase().addWorkflow("Implementation");
		// PoC Implement
		getCurrentPhase().getCurrentWorkflow().addFocus("the development of a candidate architectural prototype to prove the technical feasibility of your approach");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify proof of concept");
		
		// Deployment Workflow
		getCurrentPhase().addWorkflow("Deployment");
		// Define deployment plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop the initial version your deployment plan");
		// Deployment of phase "5" begins with its single-activity plan focus; the workflow again
		// ends at 3 foci and 4 activities.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define Deployment plan");
		// Develop a deployment model of the current environment
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a deployment model of the current environment");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Model the deployment of the existing systems");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "Provide valuable input into the development of a context model");
		// Work closely with your operations and support departments
		getCurrentPhase().getCurrentWorkflow().addFocus("Work closely with your operations and support departments");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "find that your operations and support departments");
		
		// Test Workflow
		getCurrentPhase().addWorkflow("Test");
		// Validate a wide range of project artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Validate a wide range of project artifacts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "requirements model, your business case, and your project plan through inspections and reviews");
		
		// Configuration and Change Management Workflow
		getCurrentPhase().addWorkflow("Configuration and Change Management");
		// Plan to locate project artifacts using your configuration management tool
		getCurrentPhase().getCurrentWorkflow().addFocus("Placing project artifacts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Placing Deployment and Placing project artifacts");
		
		// Project Management Workflow
		getCurrentPhase().addWorkflow("Project Management");
		// identify potential risks
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify potential risks");
		// Project Management of the last phase begins with the same text at focus and activity
		// level and goes on to 11 foci and 14 activities.
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Identify potential risks");
		// Assess the viability of the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Assess the viability of the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", " go or no−go decision");
		// Develop an initial project plan
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop an initial project plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Develop high−level plan");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "initial iterations that you expect in each phase ");
		// The Inception phase
		getCurrentPhase().getCurrentWorkflow().addFocus("Develop a detailed plan for the Inception phase");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Define detailed plan");
		// Navigate the political waters within your organization
		getCurrentPhase().getCurrentWorkflow().addFocus("Navigate the political waters within your organization");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Seize the political issue");
		// Establish the metrics to be collected during the project
		getCurrentPhase().getCurrentWorkflow().addFocus("Establish the metrics to be collected during the project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Establish the metrics to be collected during the project");
		// subcontractors and vendors
		getCurrentPhase().getCurrentWorkflow().addFocus("Initiate and define relationships with subcontractors and vendors");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "decide to outsource");
		// Build the project team
		getCurrentPhase().getCurrentWorkflow().addFocus("Build the project team");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "recruit or new blood");
		// Manage the team-s efforts
		getCurrentPhase().getCurrentWorkflow().addFocus("Manage the team-s efforts");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet to the best of your ability");
		// Begin training and education of team members
		getCurrentPhase().getCurrentWorkflow().addFocus("Begin training and education of team members");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "assess their abilities and career goals, map them to the needs of your project");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("2", "obtain training and education to fill any gaps as needed");
		// Completes the three-activity training focus for the last time; the funding focus below
		// ends Project Management for phase "5".
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("3", "formal courses in specific technologies or techniques, computer−based training (CBT), mentoring, or bag−lunch sessions");
		// Obtain project funding
		getCurrentPhase().getCurrentWorkflow().addFocus("Obtain project funding");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "describes the economic justification of your project ");
		
		// Environment Workflow
		getCurrentPhase().addWorkflow("Environment Workflow");
		// Tailor your software process
		getCurrentPhase().getCurrentWorkflow().addFocus("Tailor your software process");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "development case : you still need to tailor that process to meet your project-s unique needs");
		// Standards and guidelines selection/development
		getCurrentPhase().getCurrentWorkflow().addFocus("Standards and guidelines selection/development");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "configuration management system, a modeling tool, and an integrated development environment");
		
		// The Infrastructure Management Workflow
		getCurrentPhase().addWorkflow("The Infrastructure Management Workflow");
		// Identify your standard reusable artifacts
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify opportunities for reuse");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify and reuse existing artifacts");
		// Identify how your project fits into your organization−s software portfolio
		getCurrentPhase().getCurrentWorkflow().addFocus("Identify how your project fits into your organization-s software portfolio");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "identify where your project fits in the overall picture so that it can be managed accordingly");
		// Update your enterprise requirements model
		getCurrentPhase().getCurrentWorkflow().addFocus("Update your enterprise requirements model");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "update the enterprise requirements model");
		// organization−level architectural models
		getCurrentPhase().getCurrentWorkflow().addFocus("Evaluate the applicability of your organization/enterprise−level architectural models");
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "ensure that any future deviations fit into the overall picture");
		// process management
		getCurrentPhase().getCurrentWorkflow().addFocus("Perform organization/enterprise−wide process management");
		// Final call of the constructor's chain. Across all five builders the constructor has made
		// 5 addPhase, 50 addWorkflow, 170 addFocus and 275 addActivity calls (five phases of 10,
		// 34 and 55).
		getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "meet the new needs of the business");
	}
}
