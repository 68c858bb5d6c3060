/*
 * Holds an Integer-to-Integer props map for one member, and the map is null until set and stored
 * by reference.
 */
package com.mimetia.h5g.smo.htg;

import java.util.Map;

public class ExistsPropSMO
{
    private Long memberId;
    private Map<Integer, Integer> props;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public Map<Integer, Integer> getProps () { return props; }
    public void setProps (Map<Integer, Integer> props) { this.props = props; }
}
