package research.ch.cern.unicos.plugins.ulg.model;

import java.io.File;

import org.springframework.stereotype.Service;

import research.ch.cern.unicos.cpc.utilities.schneider.SchneiderPlcLanguage;
import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.model.PluginConfig;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;

/**
 * This class is used to store the UnityLogicGenerator plugin configuration and gives access to it to other classes from
 * the plugin.
 */
@Service
public class UnityLogicGeneratorConfig extends PluginConfig
{
	/** Whether the output is validated. Always disabled. */
	private static final boolean VALIDATE_OUTPUT = false;

	/** The fm order first index. */
	private int fmOrderFirstIndex;

	/** The fm id first index. */
	private int fmIdFirstIndex;

	/**
	 * The generation language (e.g. ST or FBD).
	 */
	private SchneiderPlcLanguage generationLanguage;

	/** The versioning template path. */
	private String versioningTemplatePath;

	/** The section desc template path. */
	private String sectionDescTemplatePath;

	/** The PCO Declaration script. */
	private String pcoDeclarationScript;

	/** The output logic file path. */
	private String outputFilePath;

	/** The output instance communication file path. */
	private String instanceCommFilePath;

	/** The output instance file1 path. */
	private String instanceFile1Path;

	/** The output instance file2 path. */
	private String instanceFile2Path;

	/** The common templates folder path. */
	private File commonTemplatesFolder;

	/** The fbd templates folder path. */
	private File fbdTemplatesFolder;

	/** The st templates folder path. */
	private File stTemplatesFolder;

	/** The common templates standard folder path. */
	private File commonTemplatesStandardFolder;

	/** The st templates standard folder path. */
	private File stTemplatesStandardFolder;

	@Override
	public void loadPluginParameters(AGenerationPlugin plugin) throws GenerationException
	{
		super.loadPluginParameters(plugin);

		// Integer.parseInt throws an unchecked NumberFormatException for a missing or non-numeric
		// value. That exception is not converted into a GenerationException.
		this.fmOrderFirstIndex = Integer.parseInt(plugin.getPluginParameter("GeneralData:FmOrderFirstIndex"));
		this.fmIdFirstIndex = Integer.parseInt(plugin.getPluginParameter("GeneralData:FmIdFirstIndex"));
		// Paths are joined by plain concatenation, so the templates folder must end with a
		// separator. For example, "tpl/" + "Common" gives "tpl/Common".
		this.commonTemplatesFolder = new File(getTemplatesFolder() + getNotEmptyParameter(plugin, "Templates:CommonTemplatesFolder"));
		this.fbdTemplatesFolder = new File(getTemplatesFolder() + getNotEmptyParameter(plugin, "Templates:FBDTemplatesFolder"));
		this.stTemplatesFolder = new File(getTemplatesFolder() + getNotEmptyParameter(plugin, "Templates:STTemplatesFolder"));

		// Determines whether custom user logic sections are rejected as FBD in the generator.
		this.generationLanguage = SchneiderPlcLanguage.getInstance(plugin.getPluginParameter("GeneralData:GenerationLanguage"));

		// Unlike the folder paths, this one inserts a separator. For example, a common folder
		// "/t/Common" and template "V" give "/t/Common/V".
		this.versioningTemplatePath = this.commonTemplatesFolder.getAbsolutePath() + File.separator + plugin
				.getPluginParameter("Templates:VersioningTemplate");
		this.sectionDescTemplatePath = this.commonTemplatesFolder.getAbsolutePath() + File.separator +
				plugin.getPluginParameter("Templates:SectionDescTemplate");

		// Not checked for emptiness, unlike the folders read through getNotEmptyParameter.
		this.pcoDeclarationScript = templatesFolder + plugin.getPluginParameter("Templates:PCODeclarationScript");

		this.outputFilePath = outputFolder + getNotEmptyParameter(plugin, "OutputParameters:OutputFile");

		// The standard folders are not checked for emptiness either; an empty value yields the
		// templates folder itself.
		this.commonTemplatesStandardFolder = new File(templatesFolder +
				plugin.getPluginParameter("Templates:CommonTemplatesStandardFolder"));
		this.stTemplatesStandardFolder = new File(templatesFolder +
				plugin.getPluginParameter("Templates:STTemplatesStandardFolder"));

		// The instance files belong to the UnityCodeGenerator output folder, so they are read from
		// its technical parameters. A separator is appended here, so the file names are joined
		// directly.
		final String instanceOutputFolder = AbsolutePathBuilder
				.getTechnicalPathParameter("UnityCodeGenerator:OutputParameters:OutputFolder")
				+ File.separator;

		this.instanceCommFilePath = instanceOutputFolder + plugin.getXMLConfig().getTechnicalParameter(
				"UnityCodeGenerator:OutputParameters:OutputCommunicationFile");
		this.instanceFile1Path = instanceOutputFolder + plugin.getXMLConfig().getTechnicalParameter(
				"UnityCodeGenerator:OutputParameters:OutputFile1");
		this.instanceFile2Path = instanceOutputFolder + plugin.getXMLConfig().getTechnicalParameter(
				"UnityCodeGenerator:OutputParameters:OutputFile2");
	}

	/**
	 * Gets the fm order first index.
	 *
	 * @return the fm order first index
	 */
	public int getFmOrderFirstIndex()
	{
		return this.fmOrderFirstIndex;
	}

	/**
	 * Gets the fm id first index.
	 *
	 * @return the fm id first index
	 */
	public int getFmIdFirstIndex()
	{
		return this.fmIdFirstIndex;
	}

	/**
	 * Gets the generation language.
	 *
	 * @return the generation language
	 */
	public SchneiderPlcLanguage getGenerationLanguage()
	{
		return this.generationLanguage;
	}

	/**
	 * Gets the versioning template path.
	 *
	 * @return the versioning template path
	 */
	public String getVersioningTemplatePath()
	{
		return this.versioningTemplatePath;
	}

	/**
	 * Gets the section desc template path.
	 *
	 * @return the section desc template path
	 */
	public String getSectionDescTemplatePath()
	{
		return this.sectionDescTemplatePath;
	}

	/**
	 * Gets the script of the PCO Declaration.
	 *
	 * @return the PCO script
	 */
	public String getThePCODeclarationScript()
	{
		// Returns the same value as getPcoDeclarationScript.
		return this.pcoDeclarationScript;
	}

	public String getOutputFilePath()
	{
		return this.outputFilePath;
	}

	public String getInstanceFile1Path()
	{
		return this.instanceFile1Path;
	}

	public String getInstanceFile2Path()
	{
		return this.instanceFile2Path;
	}

	public String getInstanceCommFilePath()
	{
		return this.instanceCommFilePath;
	}

	public File getCommonTemplatesFolder()
	{
		return this.commonTemplatesFolder;
	}

	public File getFbdTemplatesFolder()
	{
		return this.fbdTemplatesFolder;
	}

	public File getStTemplatesFolder()
	{
		return this.stTemplatesFolder;
	}

	public File getCommonTemplatesStandardFolder()
	{
		return this.commonTemplatesStandardFolder;
	}

	public File getStTemplatesStandardFolder()
	{
		return this.stTemplatesStandardFolder;
	}

	/**
	 * @return the pcoDeclarationScript
	 */
	public String getPcoDeclarationScript()
	{
		return this.pcoDeclarationScript;
	}

	/**
	 *
	 * @return whether the validation of the output should be performed
	 */
	public boolean isValidateOutput()
	{
		// A constant, so no plugin parameter can enable validation.
		return VALIDATE_OUTPUT;
	}

}
