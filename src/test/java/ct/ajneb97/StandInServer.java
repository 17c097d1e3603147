package ct.ajneb97;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R3.Console;

/**
 * Runs the plug-in on the stand-in host from stubs/, the way the start command does, and hands
 * back what each console line printed.
 */
public class StandInServer {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final Console console;

	public StandInServer(File folder, String... standInPlugins) {
		console = new Console(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8), standInPlugins);
	}

	/** Runs the lines and returns only what they printed. */
	public String run(String... lines) {
		int start = bytes.size();
		for (String line : lines) {
			console.line(line);
		}
		byte[] all = bytes.toByteArray();
		return new String(all, start, all.length - start, StandardCharsets.UTF_8);
	}

	public String output() {
		return bytes.toString(StandardCharsets.UTF_8);
	}

	public ComplexTurrets plugin() {
		return (ComplexTurrets) Bukkit.getPluginManager().getPlugin("ComplexTurrets");
	}
}
