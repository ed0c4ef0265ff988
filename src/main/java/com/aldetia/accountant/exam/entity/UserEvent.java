/*
 * Empty marker posted on EventBus after a login or a VIP change.
 */
package com.aldetia.accountant.exam.entity;

public class UserEvent {
}
