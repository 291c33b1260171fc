/*
 * Three kinds of safety violation: speed, idle time and distance.
 */
package com.zenteria.voltasvcare.modules.enums;

public enum SafetyViolationEnum {
    Speed,
    IdleTime,
    Distance
}
