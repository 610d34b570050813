/*
 * Tests run the plug-in end to end through Host.main. They use either the example folder itself or
 * a copy of its configuration that configure writes into a fresh temporary folder, with a one-line
 * spec and parameter overrides. Before each test a handler on the "UAB" logger records each user
 * log line as "LEVEL: message", so tests can assert exact messages and their order. The tests then
 * read the logic file and the per-program files that the run wrote.
 */
package research.ch.cern.unicos.plugins.ulg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import research.ch.cern.unicos.Host;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;

/**
 * Runs the plug-in as the host stand-in does, on the example and on variations of it.
 */
class UnityLogicGeneratorTest
{
	/** The example folder. */
	private static final Path EXAMPLE = Path.of("example").toAbsolutePath();

	/** The user's log of the host. */
	private static final Logger UAB_LOG = Logger.getLogger("UAB");

	/** The user's log lines of the current test. */
	private final List<String> log = new ArrayList<>();

	/**
	 * JUnit gives each test a new empty folder; configure puts the configuration, resources
	 * package and spec there, and the tests read the run's output from its "output" subfolder.
	 */
	@TempDir
	Path dir;

	/**
	 * Collects the user's log lines of each test.
	 */
	@BeforeEach
	void collectLog()
	{
		// Each test instance adds its own handler, and that handler fills only that instance's
		// list.
		UAB_LOG.addHandler(new Handler()
		{
			@Override
			public void publish(final LogRecord record)
			{
				// Only records the logger lets through reach this, which under the default logging
				// configuration means INFO and above, so FINE progress records never appear in the
				// list.
				UnityLogicGeneratorTest.this.log.add(record.getLevel() + ": " + record.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		});
	}

	@Test
	void pluginComesFromItsSpringContext()
	{
		// The plug-in manager is one shared instance, whichever call fetches it.
		assertSame(UnityLogicGenerator.getPluginManager(), UnityLogicGenerator.getPluginManager());
		assertNotNull(UnityLogicGenerator.getPluginManager().getSchneiderProgramUtils());
	}

	@Test
	void generatesTheExample() throws Exception
	{
		// Both paths are relative, so this test and EXAMPLE need the project root as working
		// folder; the output goes into example/output.
		Host.main(new String[] { "example/config.xml", "example/spec.csv" });

		final String logic = Files.readString(EXAMPLE.resolve("output/DEMO_Logic.xml"));
		// Starting at -1 means the first part only has to be present somewhere.
		int last = -1;
		for (final String part : new String[] { "<STExchangeFile>", "<PCO name=\"PCO_A\"", "<PCO name=\"PCO_B\"",
				"<section template=\"SectionLogic\"", "</description>", "name=\"PCO_A_Logic\"",
				"name=\"PCO_A_Alarms\"", "name=\"PCO_B_Logic\"", "<dataBlock>", "name=\"PCO_A_Run\"",
				"name=\"PCO_B_Run\"", "</dataBlock>" })
		{
			// Each part must first occur after the first occurrence of the one before; for
			// example, PCO_B before PCO_A would fail with that part as the message.
			assertTrue(logic.indexOf(part) > last, part);
			last = logic.indexOf(part);
		}
		assertFalse(logic.contains("PCO_A_Tests"));
		// If the first and last positions are equal, the definition is written exactly once.
		assertEquals(logic.indexOf("name=\"PCO_A_Run\""), logic.lastIndexOf("name=\"PCO_A_Run\""));
		final String program = Files.readString(EXAMPLE.resolve("output/Programs_DEMO/PCO_A_Logic.xml"));
		// The program file keeps only the definitions whose names occur as whole words in that
		// program, so none of PCO_B's definitions belong there.
		assertTrue(program.contains("<variables name=\"PCO_A_Run\"") && program.contains("<variables name=\"PCO_A\""));
		assertFalse(program.contains("PCO_B"));
	}

	@Test
	void variableRulesFormatterLinesAndProgramSplit() throws Exception
	{
		// This runs one selected section "Checked" from template "Checks", with templates taken
		// from the test resources.
		Host.main(configure("PCO_A,Checked,Checks,true,\n",
				"UnityLogicGenerator:Templates:STTemplatesStandardFolder", "../../src/test/resources/templates"));

		// The call mixes a definition with text that is not one, so the whole call is rejected and
		// "Good" is not kept either.
		assertTrue(this.log.contains(
				"SEVERE: Wrong syntax in call to writeVariable: <variables name=\"Good\" typeName=\"INT\"/><variable name=\"Bad\"/>"));
		assertTrue(this.log.contains("INFO: The variable will not be written in the output file."));
		// 5 buffered lines and 11 that the formatter added
		assertTrue(this.log.contains("INFO: 16 lines written in " + this.dir.resolve("output/DEMO_Logic.xml")));
		final String logic = Files.readString(this.dir.resolve("output/DEMO_Logic.xml"));
		// Definitions keep their registration order, and the formatter ends each line with \r\n.
		assertTrue(logic.contains("<dataBlock>\r\n<variables name=\"Used\" typeName=\"INT\"/>\r\n<variables name=\"Unused\""));
		assertFalse(logic.contains("REAL") || logic.contains("Good"));
		// The program text comes first, then each definition the program names. "Used" comes from
		// the logic file's data block, and "PCO_B" from the instance files; "Unused" is not named
		// by the program, so it is left out.
		assertEquals("<program>\r\n<identProgram name=\"Checked\"/>\r\n<STSource>Used := PCO_B;\r\n</STSource>\r\n</program>\r\n"
				+ "<variables name=\"Used\" typeName=\"INT\"/>\r\n<variables name=\"PCO_B\" typeName=\"CPC_FB_PCO\"/>\r\n",
				Files.readString(this.dir.resolve("output/Programs_DEMO/Checked.xml")));
	}

	@Test
	void fbdReportsUserLogicAndStillGeneratesTheSection() throws Exception
	{
		// The fifth field names a user logic file, which the FBD language cannot use.
		Host.main(configure("PCO_A,PCO_A_Logic,SectionLogic,true,PCO_A_user.py\n",
				"UnityLogicGenerator:GeneralData:GenerationLanguage", "FBD"));

		assertEquals(List.of("SEVERE: The FBD language does not support custom user logic templates.",
				"INFO: Please remove the CustomLogicSections in the specs or change the generation language to ST. ",
				"INFO: The user logic template 'PCO_A_user.py' will be ignored."), this.log.subList(0, 3));
		assertTrue(Files.readString(this.dir.resolve("output/DEMO_Logic.xml")).contains("name=\"PCO_A_Logic\""));
	}

	@Test
	void noSectionSelectedWritesNoFile() throws Exception
	{
		Host.main(configure("PCO_A,PCO_A_Logic,SectionLogic,false,\n"));

		// The warning is the only line, so no "lines written" message follows either.
		assertEquals(List.of("WARNING: The logic file will not be generated (no sections selected)"), this.log);
		assertFalse(Files.exists(this.dir.resolve("output/DEMO_Logic.xml")));
	}

	@Test
	void emptyParameterAndMissingResourcesPackageEndTheRun() throws Exception
	{
		final String spec = "PCO_A,PCO_A_Logic,SectionLogic,true,\n";
		// The arguments are built outside the lambdas because configure throws IOException.
		final String[] emptyParameter = configure(spec, "UnityLogicGenerator:Templates:CommonTemplatesFolder", "");
		assertTrue(assertThrows(GenerationException.class, () -> Host.main(emptyParameter)).getMessage()
				.contains("Templates:CommonTemplatesFolder"));

		final String[] noResources = configure(spec);
		// The file that configure has just copied is deleted, so the run finds no package beside
		// the configuration.
		Files.delete(this.dir.resolve("ResourcesPackage.properties"));
		assertTrue(assertThrows(GenerationException.class, () -> Host.main(noResources)).getMessage()
				.startsWith("No resources package in " + this.dir));
	}

	/**
	 * Writes the example's configuration, with the given spec and parameters, in the test's folder.
	 * 
	 * @return the host's arguments
	 */
	private String[] configure(final String spec, final String... parameters) throws IOException
	{
		final Properties config = new Properties();
		try (InputStream input = Files.newInputStream(EXAMPLE.resolve("config.xml")))
		{
			config.loadFromXML(input);
		}
		// Absolute paths override the example's own values, so that templates and instances are
		// still found from the temporary folder.
		config.setProperty("UnityLogicGenerator:Templates:TemplatesFolder", EXAMPLE.resolve("templates").toString());
		config.setProperty("UnityCodeGenerator:OutputParameters:OutputFolder", EXAMPLE.resolve("instances").toString());
		// Parameters come as key/value pairs; an odd count would fail on parameters[i + 1].
		for (int i = 0; i < parameters.length; i += 2)
		{
			config.setProperty(parameters[i], parameters[i + 1]);
		}
		try (OutputStream output = Files.newOutputStream(this.dir.resolve("config.xml")))
		{
			config.storeToXML(output, null);
		}
		// The resources package must stand beside the configuration file.
		Files.copy(EXAMPLE.resolve("ResourcesPackage.properties"), this.dir.resolve("ResourcesPackage.properties"),
				StandardCopyOption.REPLACE_EXISTING);
		Files.writeString(this.dir.resolve("spec.csv"), spec);
		// The configuration comes first and the spec second, the order Host.main reads them in.
		return new String[] { this.dir.resolve("config.xml").toString(), this.dir.resolve("spec.csv").toString() };
	}
}
