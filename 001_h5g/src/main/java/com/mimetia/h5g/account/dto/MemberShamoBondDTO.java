/*
 * Adds nothing to AmountAccountDTO; it exists as a distinct type only.
 */
package com.mimetia.h5g.account.dto;

public class MemberShamoBondDTO extends AmountAccountDTO {
}
