/*
 * Collects parsed APDU commands in insertion order so they can be run later as one script.
 * fromHexStrings builds a list by parsing each hex string in turn, and getCommands exposes the
 * list read-only.
 */
package app.loader;

import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApduCommandList {
    private final List<ApduCommand> commands = new ArrayList<>();
    
    public static ApduCommandList fromHexStrings(List<String> commands) {
        ApduCommandList transport = new ApduCommandList();
        
        // Commands are added in the order of the input list.
        for (String hexCommand : commands) {
            ApduCommand command = ApduCommand.parseHexString(hexCommand);
            transport.add(command);
        }
        
        return transport;
    }

    public void clear() {
        commands.clear();
    }

    /**
     * The unmodifiable view wraps the live list, so later add and clear calls show through it.
     */
    public List<ApduCommand> getCommands() {
        return Collections.unmodifiableList(commands);
    }

    public void add(ApduCommand command) {
        commands.add(command);
    }

    public boolean isEmpty() {
        return commands.isEmpty();
    }
}
