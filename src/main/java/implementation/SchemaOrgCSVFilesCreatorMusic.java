package implementation;

import de.syvelio.dwslib.util.io.OutputUtil;
import de.wbsg.loddesc.util.DomainUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ldif.entity.NodeTrait;

import org.webdatacommons.structureddata.EntityProcessor;
import org.webdatacommons.structureddata.model.Entity;
import org.webdatacommons.structureddata.model.EntityFileLoader;

/**
 * Processor to output separate CSV files for each Music-related Schema.org Type (MusicAlbum, MusicRecording, MusicGroup)
 *
 */
public class SchemaOrgCSVFilesCreatorMusic extends EntityProcessor{
	//csv writers
	BufferedWriter albumWriter;
	BufferedWriter groupWriter;
	BufferedWriter wwwgroupWriter;
	BufferedWriter recordingWriter;
	static String commonPropsFolder;

	public String sep=";";
	
	public SchemaOrgCSVFilesCreatorMusic(String inputFolder, String outputFolder, int threads, String loggerPath)
			throws Exception {
		super(inputFolder, outputFolder, threads);

		initializeBuffers(outputFolder);
		// Replaces the shared static logger that main writes progress to, truncating the file at
		// loggerPath.
		EntityProcessor.logger=new PrintWriter(new BufferedWriter(new FileWriter(loggerPath, false)));
	}
	
	/**
	 * outputs are gzipped csv files
	 * CSV files are created in the provided folder
	 * @param outputFolder
	 * @throws IOException
	 */
	private void initializeBuffers(String outputFolder) throws IOException{
		albumWriter = OutputUtil.getGZIPBufferedWriter(new File(outputFolder, "musicAlbum.csv.zip"));	
		groupWriter = OutputUtil.getGZIPBufferedWriter(new File(outputFolder, "musicGroup.csv.zip"));	
		wwwgroupWriter = OutputUtil.getGZIPBufferedWriter(new File(outputFolder, "wwwmusicGroup.csv.zip"));
		recordingWriter =OutputUtil.getGZIPBufferedWriter(new File(outputFolder, "musicRecording.csv.zip"));
		//write headers
		writeHeaders();
	}
		
	/**
	 * Method to output header for each type of Schema.org Entities 
	 * (MusicAlbum, MusicRecording, MusicGroup)
	 * 
	 * @throws IOException
	 */
	private void writeHeaders() throws IOException{
		HashMap<String,BufferedWriter> propertiesToWriters = new HashMap<String, BufferedWriter>() ;
		//fill the map
		propertiesToWriters.put(commonPropsFolder+"/musicAlbum_props.txt", albumWriter);
		propertiesToWriters.put(commonPropsFolder+"/wwwmusicGroup_props.txt", wwwgroupWriter);
		propertiesToWriters.put(commonPropsFolder+"/musicGroup_props.txt", groupWriter);
		propertiesToWriters.put(commonPropsFolder+"/musicRecording_props.txt", recordingWriter);
		// Each writer gets its own header, so the map's iteration order does not matter.
		for(Map.Entry<String, BufferedWriter> p : propertiesToWriters.entrySet()){
			//add node ID column
			String header ="node"+sep+"URL"+sep+"PLD"+sep;
			BufferedReader reader = new BufferedReader(new FileReader(new File(p.getKey())));
			String line = "";
			while((line=reader.readLine()) != null){
				if (!line.equals(""))
					header = header + line + sep;
			}
			// Drops the trailing separator, e.g. "node;URL;PLD;name;" becomes "node;URL;PLD;name".
			// With no listed properties the header is "node;URL;PLD".
			if (header.endsWith(sep)){
				header=header.substring(0,header.length()-1);
			}
			//append header
			p.getValue().write(header);
			p.getValue().newLine();
			reader.close();
		}
	}

	public static void main(String[] args) throws Exception {
		// commonPropsFolder is static and the constructor's writeHeaders reads it. It must be set
		// before the processor is built, or every props path starts with "null/".
		commonPropsFolder = args[3];
		int threads = Integer.parseInt(args[2]);
		SchemaOrgCSVFilesCreatorMusic processor = new SchemaOrgCSVFilesCreatorMusic(
				args[0], // input folder
				args[1], // outputfolder
				threads,
				args[4]);
		List<File> inputFiles =processor.fillListToProcess();
		int statsCount=0;
		for (File f : inputFiles) {
			statsCount++;
			// The count is printed before processing, so it names the file being started.
			System.out.println("Files " + statsCount + " out of " + inputFiles.size()	+ " processed");
			logger.println("Files " + statsCount + " out of " + inputFiles.size()	+ " processed");
			processor.process(f);
		}
		//process the quads that are left in memory
		if(processor.quads.size()>0){
			EntityFileLoader efl = new EntityFileLoader();
			Entity e = efl.loadEntityFromQuads(processor.quads);
			// Leftover quads without a type are skipped because processEntity dereferences the
			// type.
			if (null!=e.getType()){
				//check whether one of the classes of interest
				processor.processEntity(e);
			}
		}
		//close buffers
		processor.closeBuffers();
		logger.flush();
		logger.close();
	}
	
	//close all buffers
	private void closeBuffers() throws IOException{
		albumWriter.flush();
		albumWriter.close();
		groupWriter.flush();
		groupWriter.close();
		wwwgroupWriter.flush();
		wwwgroupWriter.close();
		recordingWriter.flush();
		recordingWriter.close();
	}
	
	/**
	 * Process logic for one Entity
	 * 
	 */
	@Override
	protected void processEntity(Entity e) {
		//get corresponding writer
		BufferedWriter writer = findRightWriter(e.getType().value());
		// Types other than the four handled URIs get no writer and produce no output.
		if (null!=writer){
			//check whether we have a problem with an incomplete entity
			try {
				//append the URI to the writer
				writer.append(e.getSubject().value().replace(sep, "\\"+sep)+ sep);
				//append the graph to the writer
				String url=e.getGraph();
				writer.append(url.replace(sep, "\\"+sep) + sep);
				//get and append the PLD (pay level domain)
				try{
					String domain = DomainUtils.getDomain(url);
					String pld = DomainUtils.getPayLevelDomain(domain);
					if(null==pld || pld.equals("")){
						//domain extraction not successful
						System.out.println(url + " Could not retrieve PLD");
						// A missing PLD still writes its separator so later cells stay under the
						// right header column.
						writer.append(sep);
					}else{
						writer.append(pld + sep);
					}
				}catch(Exception ex){
					System.out.println(ex.getMessage());
					writer.append(sep);
				}
				//somehow transform properties from superclasses into properties for this class
				e=transformProperties(e);
				//write all the properties of interest into the one line
				writeCommonProperties(e.getProperties(), e.getType().value(), writer);					
				//add line break
				writer.newLine();
			}catch(Exception exc){
				System.out.println(exc.getMessage());
				//end the partial line so the next entity starts on its own line
				try{
					writer.newLine();
				}catch(IOException ioe){
					System.out.println(ioe.getMessage());
				}
			}
		}
	}
	
	/**
	 * Moves properties of the superclasses of the entity's type onto the entity's main type
	 * @param e
	 * @return
	 */
	private Entity transformProperties(Entity e) {
		
		// The loop below iterates over a copy of the entry set because it puts and removes keys in
		// the same map. For a type not handled here, altTypes stays empty and no key is renamed.
		ArrayList<String> altTypes = new ArrayList<>();
		String mainType ="";
		if(e.getType().value().equals("http://schema.org/MusicAlbum")){
			altTypes.add("http://schema.org/MusicPlaylist");
			altTypes.add("http://schema.org/CreativeWork");
			altTypes.add("http://schema.org/Thing");
			
			mainType = "http://schema.org/MusicAlbum";

		}else if(e.getType().value().equals("http://schema.org/MusicGroup")){
			altTypes.add("http://schema.org/Organization");
			altTypes.add("http://schema.org/Thing");
			
			mainType = "http://schema.org/MusicGroup";

		}else if(e.getType().value().equals("http://www.schema.org/MusicGroup")){
			// The www host variant only merges superclass keys on the same host, so plain
			// schema.org Organization or Thing keys stay unmerged for it.
			altTypes.add("http://www.schema.org/Organization");
			altTypes.add("http://www.schema.org/Thing");
			
			mainType = "http://www.schema.org/MusicGroup";

		}else if(e.getType().value().equals("http://schema.org/MusicRecording")){
			altTypes.add("http://schema.org/CreativeWork");
			altTypes.add("http://schema.org/Thing");
			
			mainType = "http://schema.org/MusicRecording";

		}
		
		//easiest approach is to take all relevant properties and translate them to the main property keys
		for(Map.Entry<String, List<NodeTrait>> p : new ArrayList<>(e.getProperties().entrySet())){

			String propClass = p.getKey().substring(0,p.getKey().lastIndexOf("/"));
			String specProp = p.getKey().substring(p.getKey().lastIndexOf("/"));
			if(altTypes.contains(propClass)){
				//change the key of the property (to make it universally applicable)
				List<NodeTrait> mergedObjects = e.getProperties().get(mainType+specProp);
				if(null == mergedObjects){
					mergedObjects = new ArrayList<>();
				}
				mergedObjects.addAll(p.getValue());
				e.getProperties().put(mainType+specProp, mergedObjects);
				//remove the old values
				e.getProperties().remove(p.getKey());				
			}
		}
		
		return e;
	}
	
	/**
	 * Writes the values of the properties listed in the props file of the given type as one line,
	 * skipping the empty lines of that file
	 * @param properties
	 * @param type
	 * @param writer
	 * @throws IOException
	 */
	private void writeCommonProperties(Map<String, List<NodeTrait>> properties,
			String type, BufferedWriter writer) throws IOException {
		//file path depends on current type
		String fileName = "";
		if(type.equals("http://schema.org/MusicAlbum")){
			fileName = "/musicAlbum_props.txt";
		}else if(type.equals("http://schema.org/MusicGroup")){
			fileName = "/musicGroup_props.txt";
		}else if(type.equals("http://www.schema.org/MusicGroup")){
			fileName = "/wwwmusicGroup_props.txt";
		}else if(type.equals("http://schema.org/MusicRecording")){
			fileName = "/musicRecording_props.txt";
		}else{
			System.out.println("sth went wrong");
		}
		// The props file is reread for every entity. Its line order sets the column order, which
		// must match the header built from the same file, which skips blank lines too.
		BufferedReader reader = new BufferedReader(new FileReader(new File(commonPropsFolder+fileName)));
		String line = "";
		String tobeAppended ="";
		while((line=reader.readLine()) != null){
			if (line.equals(""))
				continue;
			//check whether there is an entry in value set
			List<NodeTrait> objects = properties.get(line);
			if (null==objects)
			//no entry -> write one empty column
			{
				tobeAppended +=sep;
			}
			else{
				// A present property becomes one cell of its values joined by "|" inside angle
				// brackets, e.g. values a and b give "<a|b>".
				tobeAppended+="<";
				for(int i=0;i<objects.size();i++){
					// Newlines and tabs are written as two-character escapes so each entity stays
					// on one CSV line, and the separator as "\;" so it splits no cell.
					String normObject= objects.get(i).value().replace("\n", "\\n").replace("\t","\\t").replace(sep, "\\"+sep);
					
					if (i==objects.size()-1){
						//true iff last element
						tobeAppended += normObject;
					}else{
						tobeAppended += normObject + "|";
					}
				}
				if(tobeAppended.endsWith("|")){
					tobeAppended.substring(0, tobeAppended.length()-1);
				}
				tobeAppended += ">";
				tobeAppended += sep;
			}
		}
		// Only the final separator is dropped so the field count matches the header. With three
		// listed properties all missing, ";;;" becomes ";;", which after the PLD separator still
		// yields three empty fields.
		if(tobeAppended.endsWith(sep)){
			//remove last ;
			tobeAppended=tobeAppended.substring(0, tobeAppended.lastIndexOf(sep));
		}
		writer.append(tobeAppended);
		reader.close();
	}
	
	/**
	 * Returns the buffered writer for a specific type among (MusicAlbum, MusicRecording, MusicGroup)
	 * @param value Class URI of interest
	 * @return BufferedWriter to write a line of entity with given type to
	 */
	private BufferedWriter findRightWriter(String value) {
		// MusicGroup under the www host is a distinct type with its own writer, file and props
		// list.
		if (value.equals("http://schema.org/MusicGroup")){
			return groupWriter;
		}else if (value.equals("http://schema.org/MusicAlbum")){ 
			return albumWriter;
		}else if (value.equals("http://www.schema.org/MusicGroup")){ 
			return wwwgroupWriter;
		}else if (value.equals("http://schema.org/MusicRecording")){ 
			return recordingWriter;
		}
		return null;

	}
}
