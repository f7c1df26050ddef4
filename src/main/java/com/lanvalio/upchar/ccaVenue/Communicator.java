/*
 * Callback contract with two string hooks, respond and actionSelected.
 */
package com.lanvalio.upchar.ccaVenue;

public interface Communicator {
    public void respond(String data);
    public void actionSelected(String item);
}
