package com.talreza.kronos.common.methodology.scrum;

import com.talreza.kronos.socialproject.Activity;
import com.talreza.kronos.socialproject.Focus;
import com.talreza.kronos.socialproject.Methodology;
import com.talreza.kronos.socialproject.Workflow;

/**
 * Sprint 및 Scrum과 관련된 Methodology를 제공하고 
 * 별도의 Impl을 통해서 주입할 수 있다.
 *
 */
public class ScrumMethodologyEngineImpl extends Methodology {

	Sprint sprint;
	
	/**
	 * Multiplied by the week count of the unit, so it acts as days per week: a period of 2 with
	 * Week3 gives 2 * 5 * 3 = 30.
	 */
	int divide = 5;	//	주 단위 기간 계산에 쓰는 일수
	
	@SuppressWarnings("static-access")
	public ScrumMethodologyEngineImpl(Sprint sprint){
		super("Scrum-Agile");
		this.setSprint(sprint);
		
		String phaseTitle = "Sprint-";
		
		// A sprint count of zero or less adds no phases.
		for(int i=1;i<=this.getSprint().getSprintCount(); i++){
			this.addPhase(i + "", phaseTitle + i);
			
			int p1 = 0;
			if(this.getSprint().getUnit().equals(Sprint.PeriodUnit.Week1)){
				p1 = this.getSprint().getSprintPeriod() * this.divide * 1;		
			}else if(this.getSprint().getUnit().equals(Sprint.PeriodUnit.Week2)){
				p1 = this.getSprint().getSprintPeriod() * this.divide * 2;
			}else if(this.getSprint().getUnit().equals(Sprint.PeriodUnit.Week3)){
				p1 = this.getSprint().getSprintPeriod() * this.divide * 3;
			}else if(this.getSprint().getUnit().equals(Sprint.PeriodUnit.Week4)){
				p1 = this.getSprint().getSprintPeriod() * this.divide * 4;
			}else if(this.getSprint().getUnit().equals(Sprint.PeriodUnit.Week5)){
				p1 = this.getSprint().getSprintPeriod() * this.divide * 5;
			}else{
				p1 = this.getSprint().getSprintPeriod() * this.divide * 2;
			}

			for(int j=1;j<=this.getSprint().getMicroCycle().count();j++){
				// Called at the start of every micro cycle pass, before nextPercent is read once
				// per workflow.
				this.getSprint().getMicroCycle().reset();
				for(Workflow flow : this.getSprint().getMicroCycle().getWorkflows()){
					flow.setMicroCycle(this.getSprint().getMicroCycle().getCycle());
					flow.setPhase(this.getCurrentPhase());
					int p2 = this.getSprint().getMicroCycle().nextPercent();
					// The workflow's share of the sprint total, truncated: p1 30 and p2 25 give
					// floor(7.5) = 7, so the shares can sum to less than p1.
					long wp = Math.round(Math.floor(p1 * (p2/100.0)));	//	웍플로우의 기간
						this.getCurrentPhase().addWorkflow(flow.getName());
					for(Focus focus : flow.getFocuses()){
						focus.setWorkflow(this.getCurrentPhase().getCurrentWorkflow());
						// Integer division drops the remainder, e.g. 3 focuses give 33 each. With
						// no focuses this loop body never runs, so there is no division by zero.
						int p3 = (100 / flow.getFocuses().size());	//	포커스 시간 %
						// Example: wp 7 and p3 33 give floor(2.31) = 2.
						long fp = Math.round(Math.floor(wp * (p3/100.0))); //	포커스 기간
						this.getCurrentPhase().getCurrentWorkflow().addFocus(focus.getName());
						// Activity keys restart at "1" for every focus.
						int ac_idx = 1;
						for(Activity activity : focus.getActivities()){
							
							activity.setFocus(this.getCurrentPhase().getCurrentWorkflow().getCurrentFocus());
							activity.setPhase(this.getCurrentPhase());
							int p4 = (100 / focus.getActivities().size());
							long ap = Math.round(Math.floor(fp * (p4/100.0)));	//	액티비티 기간	
							
							activity.setDuration(ap);
							// Replaces the focus set above, so the activity ends up pointing at
							// the source Focus.
							activity.setFocus(focus);
							this.getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity(ac_idx++ + "", activity.getActivityName());
						}	//	-- End activity
					}	// End  focus
				}	//	End workflow
			}	//	End microcycle
		}// -- End phase
	}

	public Sprint getSprint() {
		return sprint;
	}
	public void setSprint(Sprint sprint) {
		this.sprint = sprint;
	}

}
