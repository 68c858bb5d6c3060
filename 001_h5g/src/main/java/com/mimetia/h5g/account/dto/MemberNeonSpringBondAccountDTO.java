/*
 * Empty subclass that reuses AmountAccountDTO's id, amount and updateTime.
 */
package com.mimetia.h5g.account.dto;

public class MemberNeonSpringBondAccountDTO extends AmountAccountDTO {
}
