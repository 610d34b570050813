package research.ch.cern.unicos.plugins.ulg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import research.ch.cern.unicos.cpc.model.validation.ValidationOutcomeLogger;
import research.ch.cern.unicos.cpc.model.validation.Validator;
import research.ch.cern.unicos.cpc.model.validation.outcome.ValidationOutcome;
import research.ch.cern.unicos.cpc.plugins.ALogicGenerator;
import research.ch.cern.unicos.cpc.utilities.schneider.SchneiderPLCMemoryMapper;
import research.ch.cern.unicos.cpc.utilities.schneider.SchneiderProgramUtils;
import research.ch.cern.unicos.cpc.utilities.schneider.SchneiderVariableRegister;
import research.ch.cern.unicos.cpc.utilities.schneider.formatters.UnityCodeFormatter;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.GenerationInterruptedException;
import research.ch.cern.unicos.plugins.interfaces.ILogicPlugin;
import research.ch.cern.unicos.plugins.ulg.model.UnityLogicGeneratorConfig;
import research.ch.cern.unicos.resources.ResourcesPackageConfig;
import research.ch.cern.unicos.resources.exceptions.ResourcesPackageConfigException;
import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.templateshandling.TemplatesProcessor;
import research.ch.cern.unicos.userreport.GenerationLogWriter;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;
import research.ch.cern.unicos.utilities.WriteOutputFile;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.utilities.dependencytree.DependencyTreeException;
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

/**
 * Unity logic generator plug-in.
 * 
 * This class generates the Unity logic file of the application. The output
 * contains, in this order:
 * <ul>
 * <li>The header, the PCO declarations and the section descriptions.</li>
 * <li>The footer and the programs.</li>
 * <li>The registered variables between the variable header and footer.</li>
 * </ul>
 * 
 */
@Component
public final class UnityLogicGenerator extends ALogicGenerator implements ILogicPlugin
{

	/**
	 * The plugin identifier.
	 */
	public static final String PLUGIN_ID = "UnityLogicGenerator";

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(UnityLogicGenerator.class.getName());

	/**
	 * The application context for spring.
	 */
	private static final String APP_CONTEXT = "spring/unity-logic-generator.xml";

	/**
	 * Local reference to the Singleton.
	 */
	private static UnityLogicGenerator plugin;

	/**
	 * The vectors used for the temporary storage of the processed dependencies.
	 */
	private final List<String> theVectorBufferPcoDeclarations = new ArrayList<String>();
	private final List<String> theVectorBufferSectionDesc = new ArrayList<String>();
	private final List<String> theVectorBufferPrograms = new ArrayList<String>();

	@Autowired
	private SchneiderVariableRegister variableRegister;

	private final GenerationProcessor theGenerationProcessor = GenerationProcessor
			.getInstance();

	/** The vector containing all the PCO devices of the application (project). */
	private List<Device> deviceVector;

	/**
	 * The vector containing the template execution order.
	 */
	private List<String> templatesExecOrder;

	/**
	 * The XMLConfig mapper.
	 */
	private XMLConfigMapper theXMLConfigMapper;

	/**
	 * Reference to the Unicos project.
	 */
	private IInstancesFacade theUnicosProject;

	/**
	 * This variable contains the header of the generation.
	 */
	private String header;

	/**
	 * This variable contains the footer written before the programs.
	 */
	private String footer;

	/**
	 * This variable contains the user defined variable category description
	 * (header and footer) used during the writing file process.
	 */
	private String variableHeader;
	private String variableFooter;

	/** The thePLCMemoryMapper. */
	private IPLCMemoryMapper thePLCMemoryMapper;

	@Autowired
	private SchneiderProgramUtils programUtils;

	@Autowired
	private UnityCodeFormatter unityCodeFormatter;

	@Autowired
	private UnityLogicGeneratorConfig unityLogicGeneratorConfig;

	@Autowired
	private Validator schneiderValidator;

	@Autowired
	private ValidationOutcomeLogger validationOutcomeLogger;

	/**
	 * Private constructor (singleton).
	 */
	private UnityLogicGenerator()
	{
		super();
	}

	/**
	 * @return the plugin instance.
	 */
	public static UnityLogicGenerator getPluginManager()
	{
		// Created on the first call from the Spring application context; every later call returns
		// that same instance.
		if (UnityLogicGenerator.plugin == null)
		{
			UnityLogicGenerator.plugin = (UnityLogicGenerator) loadSpringAppContext(UnityLogicGenerator.class,
					UnityLogicGenerator.APP_CONTEXT);
		}
		return UnityLogicGenerator.plugin;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see research.ch.cern.unicos.cpc.plugins.IPlugin#getId()
	 */
	@Override
	public String getId()
	{
		return UnityLogicGenerator.PLUGIN_ID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * research.ch.cern.unicos.plugins.interfaces.ILogicPlugin#getTargetLocation
	 * ()
	 */
	@Override
	public String getTargetLocation()
	{
		// A relative output file path is resolved against the current working directory.
		return new File(unityLogicGeneratorConfig.getOutputFilePath()).getAbsolutePath();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void reconnectConfiguration() throws GenerationException
	{
		// get instance of the XMLConfigMapper
		this.theXMLConfigMapper = super.getXMLConfig();
		this.theUnicosProject = super.getUnicosProject();

		// Must run before the template folders below are registered, because they are read from
		// the loaded configuration.
		this.unityLogicGeneratorConfig.loadPluginParameters(this);

		TemplatesProcessor.getInstance().addSystemPath(this.unityLogicGeneratorConfig.getCommonTemplatesFolder());
		TemplatesProcessor.getInstance().addSystemPath(this.unityLogicGeneratorConfig.getFbdTemplatesFolder());
		TemplatesProcessor.getInstance().addSystemPath(this.unityLogicGeneratorConfig.getStTemplatesFolder());
		TemplatesProcessor.getInstance()
				.addSystemPath(this.unityLogicGeneratorConfig.getCommonTemplatesStandardFolder());
		TemplatesProcessor.getInstance().addSystemPath(this.unityLogicGeneratorConfig.getStTemplatesStandardFolder());

		try
		{
			// The resources package is looked up in the folder that contains the XML configuration
			// resource.
			this.resourcesConfig = ResourcesPackageConfig.getInstance(this.theXMLConfigMapper.getConfigResource()
					.getFile().getParentFile().getAbsolutePath());
		} catch (final ResourcesPackageConfigException | IOException e)
		{
			LOGGER.log(Level.SEVERE, "Exception getting the ResourcesPackageConfig instance", e);
			// Only the message is passed on; the stack trace survives only in the log entry above.
			throw new GenerationException(e.getMessage());
		}

		// create the output folder
		final File outputDir = new File(this.unityLogicGeneratorConfig.getOutputFolder());
		// A folder that cannot be created only produces a warning, and the configuration
		// continues.
		if (!outputDir.exists() && !outputDir.mkdirs())
		{
			writeWarningInUABLog("The output folder could not be created: " + outputDir.getAbsolutePath());
		}

		// build the dependency tree of the application
		if (this.theDependencyTree == null)
		{
			// Built only once and then reused by later reconnects and generations.
			this.theDependencyTree = buildDependencyTree(true);
		}

		try
		{
			// Get the PCO dependencies
			this.deviceVector = this.theDependencyTree.getPCODependencies();
		} catch (final DependencyTreeException e)
		{
			LOGGER.log(Level.SEVERE, "Exception getting the PCO dependencies from the dependency tree", e);
			throw new GenerationException(e.getMessage());
		}
		this.templatesExecOrder = this.theDependencyTree.getTemplatesExecOrder();

	}

	/**
	 * 
	 * @return the PLC memory mapper
	 */
	public IPLCMemoryMapper getPLCMemoryMapper()
	{
		return this.thePLCMemoryMapper;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void afterInitializeCallback() throws GenerationException
	{
		// Must come first: the memory mapper below is built from the project reference that this
		// call sets.
		reconnectConfiguration();

		try
		{
			// get a reference to the PLC memory mapper
			this.thePLCMemoryMapper = new SchneiderPLCMemoryMapper(this.theUnicosProject);
		} catch (final Exception e)
		{
			final String message = "Exception in the initialization of the SchneiderPLCMemoryMapper: " + e.getMessage();
			LOGGER.log(Level.SEVERE, message, e);
			// Any failure is reported as a GenerationException carrying the message only.
			throw new GenerationException(message);
		}

	}

	/*
	 * @see research.ch.cern.unicos.cpc.plugins.IPlugin#generate()
	 */
	@Override
	protected void generate() throws GenerationException
	{
		// initialize the dependency tree variables and the necessary
		// configuration parameters
		super.initialize(true);

		// reset the project attributes
		clearBuffers();

		// With no selected sections, the backup and the output file are left untouched, but the
		// post-process template still runs.
		if (!this.theDependencyTree.areSectionsSelected())
		{
			// the file is not generated because the project has no selected
			// sections
			writeWarningInUABLog("The logic file will not be generated (no sections selected)");

			// call this method passing an empty array because there are no
			// parameters to be used
			executePostProcessTemplate(new Object[0]);
			return;
		}

		// write the PCO Program Declarations
		this.theGenerationProcessor.processPCODeclarationScript(this.deviceVector,
				this.unityLogicGeneratorConfig.getPcoDeclarationScript(),
				this.unityLogicGeneratorConfig.getFmIdFirstIndex());

		TemplatesProcessor.getInstance().processUnicosTemplate(
				this.unityLogicGeneratorConfig.getVersioningTemplatePath(),
				"VersionNumbers",
				new Object[] { this.theUnicosProject, this.theXMLConfigMapper });

		// write the section descriptor
		TemplatesProcessor.getInstance().processUnicosTemplate(
				this.unityLogicGeneratorConfig.getSectionDescTemplatePath(),
				"SectionDesc",
				new Object[] { this.unityLogicGeneratorConfig.getFmIdFirstIndex(),
						this.unityLogicGeneratorConfig.getFmOrderFirstIndex(), this.templatesExecOrder,
						this.unityLogicGeneratorConfig.getGenerationLanguage().toString() });

		// write the resources version and the devices in the generation log
		GenerationLogWriter.write(
				this.resourcesConfig.getResourcesVersion(),
				this.deviceVector,
				new String[] {});

		// Define the method to process all the sections for the current
		// project
		processDependencyTree(false);

		// Taken before writeSectionsToFile overwrites the output file.
		createBackupFile(this.unityLogicGeneratorConfig.getOutputFilePath());

		// Must follow all template processing above, since it writes whatever the write* methods
		// have collected so far.
		final int totalLinesDumped = writeSectionsToFile();

		// clear the buffers
		clearBuffers();

		// execute Post-Process Template
		executePostProcessTemplate(new Object[0]);

		// total number of lines dumped in the output file
		if (totalLinesDumped >= 0)
		{
			setGenerationPercentage(95.0d);

			// write the output file results
			super.writeGenerationResults(totalLinesDumped, this.unityLogicGeneratorConfig.getOutputFilePath());
		}

	}

	/**
	 * @see research.ch.cern.unicos.cpc.plugins.ALogicGenerator#processPcoSection(research.ch.cern.unicos.utilities.dependencytree.Device,
	 *      research.ch.cern.unicos.utilities.dependencytree.Section)
	 */
	@Override
	protected void processPcoSection(final Device pco, final Section section) throws GenerationInterruptedException
	{
		// Unselected sections are skipped entirely, so the FBD check below applies only to
		// generated sections.
		if (!section.getGenerateSection())
		{
			return;
		}

		// check for custom user logic in FBD
		if ("FBD".equals(this.unityLogicGeneratorConfig.getGenerationLanguage().toString()) &&
				(section.getUserLogicFilePath() != null))
		{
			// This is only reported: the section is still processed below, and its user logic
			// template is ignored.
			this.writeErrorInUABLog("The FBD language does not support custom user logic templates.");
			this.writeInfoInUABLog("Please remove the CustomLogicSections in the specs or change the generation language to ST. ");
			this.writeInfoInUABLog("The user logic template '" + section.getUserLogicFilePath() + "' will be ignored.");
		}

		super.processPcoSection(pco, section);
	}

	/**
	 * This private method clears all the buffers and the variable register.
	 */
	private void clearBuffers()
	{
		// Also runs at the start of generate, so a repeated run on the singleton does not reuse
		// the previous output or variables.
		this.theVectorBufferPcoDeclarations.clear();
		this.theVectorBufferSectionDesc.clear();
		this.theVectorBufferPrograms.clear();
		this.variableRegister.clear();
	}

	/**
	 * This method stores the header of the output file.
	 * 
	 * @param theHeader
	 */
	public void writeHeader(String theHeader)
	{
		// Keeps only the last value given; the list buffers below accumulate instead.
		this.header = theHeader;

	}

	public void writePcoDeclaration(String thePcoDeclaration)
	{
		// Entries are written in the order of these calls.
		this.theVectorBufferPcoDeclarations.add(thePcoDeclaration);
	}

	public void writeFooter(String theFooter)
	{
		this.footer = theFooter;
	}

	public void writeSectionDesc(String theSection)
	{
		this.theVectorBufferSectionDesc.add(theSection);
	}

	public void writeProgram(String theProgram)
	{
		this.theVectorBufferPrograms.add(theProgram);
	}

	public void writeVariableHeader(final String theVariableHeader)
	{
		this.variableHeader = theVariableHeader;
	}

	public void writeVariable(final String theVariable)
	{
		// Variables are kept by the register and written between the variable header and footer.
		final boolean registrationOk = this.variableRegister.registerVariableDefinitions(theVariable);

		// Bad syntax does not stop generation; the variable is dropped and reported.
		if (!registrationOk)
		{
			writeErrorInUABLog(String.format("Wrong syntax in call to writeVariable: %s", theVariable));
			writeInfoInUABLog("The variable will not be written in the output file.");
		}
	}

	public void writeVariableFooter(final String theVariableFooter)
	{
		this.variableFooter = theVariableFooter;
	}

	public SchneiderProgramUtils getSchneiderProgramUtils()
	{
		return this.programUtils;
	}

	/**
	 * This method writes all the buffers to the output file. The header, the
	 * PCO declarations, the section descriptions, the footer, the programs and
	 * the registered variables (between the variable header and footer) are
	 * written in this order. The content is formatted, optionally validated,
	 * written to the output file and then split into the programs folder.
	 * 
	 * @return the number of lines dumped
	 */
	protected int writeSectionsToFile()
	{
		// The sum of the buffers' lines and the lines added by the formatter.
		int totalLinesDumped = 0;

		final StringBuilder sbuilder = new StringBuilder();

		// A header, footer or variable header/footer that was never set is appended by
		// StringBuilder as the text "null".
		sbuilder.append(this.header);

		// PCO Declarations
		totalLinesDumped += processBuffer(this.theVectorBufferPcoDeclarations, sbuilder);

		// Sections description
		totalLinesDumped += processBuffer(this.theVectorBufferSectionDesc, sbuilder);

		sbuilder.append(this.footer);

		totalLinesDumped += processBuffer(this.theVectorBufferPrograms, sbuilder);

		// Variable header
		sbuilder.append(this.variableHeader);

		// Write variables
		totalLinesDumped += processBuffer(new ArrayList<>(this.variableRegister.getVariables()), sbuilder);

		// Variable footer
		sbuilder.append(this.variableFooter);

		// Format the output
		final String formattedContent = this.unityCodeFormatter.format(sbuilder);
		// Read after format, because it reports the lines that this format call added.
		totalLinesDumped += this.unityCodeFormatter.getAdditionalLinesGenerated();

		// Remove the white space after the opening <STSource> tag and put a
		// single \r\n before the closing </STSource> tag
		final String content = formattedContent
				.replaceAll("<STSource>[\\r\\n\\s]*", "<STSource>")
				.replaceAll("[\\r\\n\\s]*</STSource>", "\r\n</STSource>");

		// The outcome is only logged; nothing here checks it before the file is written.
		if (this.unityLogicGeneratorConfig.isValidateOutput())
		{
			ValidationOutcome outcome = this.schneiderValidator.validate(content);
			this.validationOutcomeLogger.log(outcome);
		}

		// Write the content in the output file
		WriteOutputFile.WriteXmlFile(this.unityLogicGeneratorConfig.getOutputFilePath(), content);

		// split the programs of the output into the programs folder of the
		// application, using the instance files
		final File[] filesWithVariables = new File[] {
				new File(this.unityLogicGeneratorConfig.getInstanceCommFilePath()),
				new File(this.unityLogicGeneratorConfig.getInstanceFile1Path()),
				new File(this.unityLogicGeneratorConfig.getInstanceFile2Path()) };

		// The formatted content is split again into one folder per application. No separator is
		// added after the output folder, so it must already end with one. For example, "out/" and
		// application "APP" give "out/Programs_APP/".
		this.programUtils.splitPrograms(
				getApplicationName(),
				content,
				this.unityLogicGeneratorConfig.getOutputFolder() +
						"Programs_" + super.getApplicationName() + File.separator,
				filesWithVariables);

		return totalLinesDumped;
	}
}
