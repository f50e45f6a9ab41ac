package com.manager.device.config;

/**
 * The serial port settings that a config request may carry (DevConfigInfo).
 */
public class SerialPortsInfo {
}
