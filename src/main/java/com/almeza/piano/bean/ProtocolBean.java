/*
 * Holds a list of protocol names and an int version.
 */
package com.almeza.piano.bean;

/**
 *
 * Desc: 协议bean
 */

public class ProtocolBean
{
    /**
     * The fields are public, so callers can change them without the setters, and the getter
     * returns the array itself.
     */
    public String[] protocolNames;
    public int version;

    public String[] getProtocolNames()
    {
        return protocolNames;
    }

    public int getVersion()
    {
        return version;
    }

    public void setProtocolNames(String[] protocolNames)
    {
        this.protocolNames = protocolNames;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
}
