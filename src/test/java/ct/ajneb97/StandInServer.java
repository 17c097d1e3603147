package ct.ajneb97;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R3.Console;

import ct.ajneb97.model.PlayerTurret;

/**
 * Runs the plug-in on the stand-in host from stubs/, the way the start command does, and hands
 * back what each console line printed.
 */
public class StandInServer {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final Console console;
	private final File folder;

	public StandInServer(File folder, String... standInPlugins) {
		this.folder = folder;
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

	/** The turret with a block at x y z of "world", or null. */
	public PlayerTurret turret(int x, int y, int z) {
		return plugin().getJugadorManager().getTurretFromLocation(Bukkit.getWorld("world").getBlockAt(x, y, z).getLocation());
	}

	/**
	 * Replaces the first match of each "from", "to" pair in a file of the plug-in's data folder; before
	 * the first start the file is taken from src/main/resources. Every "from" must be found.
	 */
	public static void edit(File folder, String file, String... fromTo) throws IOException {
		Path path = folder.toPath().resolve("plugins/ComplexTurrets/" + file);
		String text = Files.readString(Files.exists(path) ? path : Path.of("src/main/resources", file));
		for (int i = 0; i < fromTo.length; i += 2) {
			int at = text.indexOf(fromTo[i]);
			if (at < 0) {
				throw new IllegalArgumentException(file + " lacks " + fromTo[i]);
			}
			text = text.substring(0, at) + fromTo[i + 1] + text.substring(at + fromTo[i].length());
		}
		Files.createDirectories(path.getParent());
		Files.writeString(path, text);
	}

	/** Edits a data folder file as edit does, then runs /ct reload and returns what it printed. */
	public String reload(String file, String... fromTo) throws IOException {
		edit(folder, file, fromTo);
		return run("cmd console ct reload");
	}
}
