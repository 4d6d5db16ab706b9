/*
 * Lists the system dimensions the import supports, each with its member-tree entity and member
 * entity. getEnumByMemberTreemodel finds one by tree entity name and returns null for any other
 * name, null included. SupportValidator turns that null into a refusal; bcm_currencymembertree,
 * for example, gives Currency.
 */
package kd.fi.bcm.common.enums.dimension;

import java.util.Arrays;

public enum SysDimensionEnum {
    Entity("bcm_entitymembertree", "bcm_entitymember"),
    Currency("bcm_currencymembertree", "bcm_currencymember"),
    Process("bcm_processmembertree", "bcm_processmember");

    private final String memberTreemodel;
    private final String memberMemberModel;

    SysDimensionEnum(String memberTreemodel, String memberMemberModel) {
        this.memberTreemodel = memberTreemodel;
        this.memberMemberModel = memberMemberModel;
    }

    public String getMemberTreemodel() {
        return memberTreemodel;
    }

    public String getMemberMemberModel() {
        return memberMemberModel;
    }

    public static SysDimensionEnum getEnumByMemberTreemodel(String memberTreemodel) {
        return Arrays.stream(values()).filter(dimension -> dimension.memberTreemodel.equals(memberTreemodel)).findFirst().orElse(null);
    }
}
