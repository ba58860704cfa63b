// Stand-in for Fabric API (data generation): a datagen run's output folder; providers can't be added
// here (the mod adds none), so a run writes nothing into it.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricDataGenerator {
    private final Path outputFolder;

    public FabricDataGenerator(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    /** Runs the added providers (none can be added) after creating the output folder. */
    public void run() throws IOException {
        Files.createDirectories(outputFolder);
    }
}
