package com.ds.dso.exportxmlfiles;

import com.ds.dso.xmlexport.beans.Ematrix;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes an ematrix object into its XML file.
 */
public class GenerateEmatrix {

    private static final Logger LOGGER = Logger.getLogger(GenerateEmatrix.class.getName());

    /**
     * Writes the ematrix, indented, into the file at sXMLFilePath, making its folder if missing.
     * A failure is logged, and no exception reaches the caller.
     */
    public static void generateEmatrixFile(Ematrix ematrix, String sXMLFilePath) {
        File xmlFile = new File(sXMLFilePath);
        File parentFolder = xmlFile.getParentFile();
        if (parentFolder != null)
            parentFolder.mkdirs();
        try {
            Marshaller marshaller = JAXBContext.newInstance(Ematrix.class).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(ematrix, xmlFile);
        } catch (JAXBException exception) {
            LOGGER.log(Level.SEVERE, "Unable to write the ematrix file " + sXMLFilePath, exception);
        }
    }
}
