/*
 * Sets a sentence builder's subject according to its answer type. The constructor fills five small
 * word lists once per instance. decideSubject then asks Utils.select for one word from the me list
 * for most answer types, or from the it list for DESCRIBE and QUEST. It writes that word back
 * through setSubject.
 */
package com.talreza.kronos.nlp.model.subject;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;
import com.talreza.kronos.nlp.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubjectDeciderImpl implements SubjectDecider {

    List<String> me = new ArrayList<String>();
    List<String> we = new ArrayList<String>();
    List<String> you = new ArrayList<String>();
    List<String> it = new ArrayList<String>();
    List<String> they = new ArrayList<String>();

    /**
     * Each list is built once per instance and only read afterwards, so one decider can serve many
     * calls.
     */
    public SubjectDeciderImpl() {
        me.add("나");
        me.add("저");
        we.add("우리");
        you.add("너");
        you.add("당신");
        it.add("그것");
        they.add("그들");
        they.add("그것들");
    }

    @Override
    public void decideSubject(SentenceBuilderInf sb) {
        // The switch is on an enum, so a null answer type throws NullPointerException before any
        // case runs.
        switch (sb.getAnswerType()) {
            case SUGGEST:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case REQUEST:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case DESCRIBE:
                sb.setSubject(Utils.getInstance().select(it));
                break;
            case QUEST:
                sb.setSubject(Utils.getInstance().select(it));
                break;
            case ORDER:
                // ORDER explicitly sets the subject to null, so any subject set earlier is
                // dropped.
                sb.setSubject(null);
                break;
            case MONOLOGUE:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case SORRY:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case THANK:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case YES:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case NO:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case GIVE:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case KNOW:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case AGREE:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            case DISAGREE:
                sb.setSubject(Utils.getInstance().select(me));
                break;
            // Answer types with no case of their own leave the builder's current subject
            // unchanged.
            default:
                break;
        }
    }
}
