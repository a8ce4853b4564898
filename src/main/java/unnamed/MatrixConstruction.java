package unnamed;

import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public abstract class MatrixConstruction extends AbstractPointSolver
{
	
	public Mat matrix;
	public Vec vector;
    
    // builds a matrix from the vector, transforms the input matrix with it
    // and splits the result into the two output vectors
    public void compute () 
    {  
    	crossMatrix.setFromVector( vector );
    	transform.assign (crossMatrix).transpose ().multiplyBy (matrix).multiplyBy (crossMatrix);
    	transform.sqrt (crossMatrix);
    	transform.splitIntoVectors( outA, outB );
    	
        // Both outputs take the combined flags, so a bit set in either input reaches both.
        outA.validate (matrix.invalid | vector.flags);
        outB.validate (matrix.invalid | vector.flags);
        
    }

    public Mat transform = new Mat();
    public Mat crossMatrix = new Mat ();
}
