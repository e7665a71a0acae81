/*
 * Static execute puts the given event list on a new command and calls its no-argument execute,
 * which leaves result unset.
 */
package com.welrizo.donor.command;

import com.welrizo.donor.data.DonorEvent;

import java.util.List;

public class DeleteEventCommand {

    public List<DonorEvent> events;
    public Boolean result;

    public void execute(){
    }

    public static void execute(List<DonorEvent> events) {
        DeleteEventCommand command = new DeleteEventCommand();

        command.events = events;

        command.execute();
    }
}
